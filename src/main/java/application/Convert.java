package application;

import ASCII.Ascii;

import Alligator.Alligator_2;

import Grams.Grams_2;

import JCamp.JCamp_2;

import Nircal.Nircal_2;

import Opus.Opus_2;

import Ucal.Ucal_2;

import Us.Us_2;

import isi.Isi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Converts the batch that OnAdd listed: reads it with the readers the table used, transforms it when transform is
 * set, asks for the output file and writes outformat (0 SPC, 1 ISI, 4 Ucal, 5 CSV).
 */
public class Convert extends Task<Void> {

ProgressBar pb;
Button endButton;
String[] fileNames;
String filePath;
int outformat;
int cut;
int DEBUG;
int maxdp;
int maxspc;
boolean transpose;
String sep;
boolean SS2500;
boolean y100;
/**
 * The manipulation values are only kept: manipu is false everywhere.
 */
boolean manipu;
double mpfac;
double mpadd;
boolean mpint;
boolean mpoint;
boolean mpreref;
boolean mpreref2;
String mani_std;
boolean mani_stdsub;

public int informat=0;
public boolean transform=false;
public int x_trans=0;
public int y_trans=0;
public int inter=0;
public float ifirstx=0;
public float ilastx=0;
public float ispacing=0;
public int idp=0;
public String[] OutFilterName=null;
public String[] OutFilterExtension=null;
public int spcnc=0;
public ArrayList<String> spc_cnames=new ArrayList<String>();
public double[][] spclab=null;
public USliste usl=null;
public Nircal_2 NCspc=null;
public double spacing=0.0;
public int ytype=0;
public int xtype=0;
public boolean m_usefilter=false;
public ResourceBundle Messages=null;
public Stage primaryStage=null;
public List<FileChooser.ExtensionFilter> ef2=new ArrayList<FileChooser.ExtensionFilter>();

/**
 * The batch as read: x values, instrument, sample names, spectra and their .cfl labels.
 */
float[] x=null;
String sn="";
List<String> names=new ArrayList<String>();
List<float[]> spectra=new ArrayList<float[]>();
List<double[]> labels=new ArrayList<double[]>();

public Convert(ProgressBar pb, Button endButton, String[] fileNames, String filePath, int outformat, int cut, int DEBUG, int maxdp, int maxspc,
		boolean manipu, double mpfac, double mpadd, boolean mpint, boolean mpoint, boolean mpreref, boolean mpreref2, String mani_std,
		boolean mani_stdsub, boolean transpose, String sep, boolean SS2500, boolean y100) {
	this.pb=pb; this.endButton=endButton; this.fileNames=fileNames; this.filePath=filePath; this.outformat=outformat;
	this.cut=cut; this.DEBUG=DEBUG; this.maxdp=maxdp; this.maxspc=maxspc; this.manipu=manipu; this.mpfac=mpfac;
	this.mpadd=mpadd; this.mpint=mpint; this.mpoint=mpoint; this.mpreref=mpreref; this.mpreref2=mpreref2;
	this.mani_std=mani_std; this.mani_stdsub=mani_stdsub; this.transpose=transpose; this.sep=sep; this.SS2500=SS2500; this.y100=y100;
}

@Override
protected Void call() {
	updateProgress(0,1);
	try {
		FutureTask<File> ask=new FutureTask<File>(() -> {
			FileChooser chooser=new FileChooser();
			chooser.setInitialDirectory(new File(filePath));
			chooser.getExtensionFilters().addAll(ef2);
			return chooser.showSaveDialog(primaryStage);
		});
		Platform.runLater(ask);
		File out=ask.get();
		if (out!=null) convert(out);
	} catch (Exception e) {
		e.printStackTrace();
	}
	Platform.runLater(() -> {
		endButton.setText(Messages.getString("Spectra_Converter_exit"));
		endButton.setDisable(false);
	});
	return null;
}

/**
 * The part after the file chooser: read, transform, write out.
 */
public void convert(File out) throws IOException {
	read();
	if (transform) transform();
	write(out);
	updateProgress(1,1);
}

static float[] axis(double first, double last, int n) {
	float[] a=new float[n];
	for (int j=0;j<n;j++) a[j]=(float) (first+j*(last-first)/(n-1));
	return a;
}

void add(List<String> n, List<float[]> s) {
	names.addAll(n);
	spectra.addAll(s);
}

/**
 * The chosen variables of an Unscrambler or ASCII file: cols maps the listed variables to the file's columns,
 * USliste.dpfirstx..dplastx is the range among them; x from the names as OnAdd parses them.
 */
void pick(List<String> var, List<String> samples, float[][] values, List<Integer> cols) {
	int a=USliste.dpfirstx-1;
	x=new float[USliste.dplastx-a];
	for (int j=0;j<x.length;j++) {
		String v=var.get(cols.get(a+j));
		x[j]=Float.parseFloat(v.substring(0,v.length()-cut).replaceAll("[^0-9.eE+-]",""));
	}
	for (int s=0;s<values.length;s++) {
		float[] v=new float[x.length];
		for (int j=0;j<x.length;j++) v[j]=values[s][cols.get(a+j)];
		names.add(samples.get(s));
		spectra.add(v);
	}
}

void read() throws IOException {
	for (int i=0;i<fileNames.length;i++) {
		String path=filePath+File.separator+fileNames[i];
		if (informat==0) {
			Grams_2.getFileHeader(path);
			for (float[] v : Grams_2.y) {
				names.add(Grams_2.name.isEmpty() ? fileNames[i] : Grams_2.name);
				spectra.add(v);
				if (spclab!=null) labels.add(spclab[i]);
			}
			x=Grams_2.x;
			sn=Grams_2.sn;
		} else if (informat==1) {
			Isi spc=new Isi(1,2);
			spc.Readnirf(path);
			add(spc.names,spc.spectra);
			x=axis(spc.firstfp1,spc.lastfp1,spc.wavefp1);
			sn=Isi.sn;
		} else if (informat==2) {
			new JCamp_2().readJChead(path);
			add(JCamp_2.names,JCamp_2.spectra);
			x=axis(JCamp_2.sw,JCamp_2.ew,JCamp_2.nw);
			sn=JCamp_2.sn;
		} else if (informat==3) {
			new Opus_2(maxdp).ReadOpusSpc(path);
			names.add(Opus_2.name);
			spectra.add(Opus_2.y);
			x=axis(Opus_2.firstx,Opus_2.lastx,Opus_2.nw);
			sn=Opus_2.sn;
		} else if (informat==4) {
			new Ucal_2(maxdp,maxspc).getFileHeader(path);
			add(Ucal_2.names,Ucal_2.spectra);
			x=axis(Ucal_2.ssw,Ucal_2.sew,Ucal_2.snw);
			sn=Ucal_2.ssn;
		} else if (informat==5) {
			Us_2 us=new Us_2(0);
			Us_2.namevariable.clear();
			Us_2.namesample.clear();
			us.ReadUShead(path);
			List<Integer> cols=new ArrayList<Integer>();
			for (int j=0;j<Us_2.namevariable.size();j++) cols.add(j);
			pick(Us_2.namevariable,Us_2.namesample,us.values,cols);
		} else if (informat==6) {
			Ascii ii=new Ascii();
			ii.sep=sep;
			ii.readAscii(path,true,transpose);
			List<Integer> cols=new ArrayList<Integer>();
			for (int j=0;j<ii.namevariable.size();j++) cols.add(j);
			// the columns go as OnAdd removed them from the names: the sample-name column, then the dropped ones
			if (USliste.btnfcol) cols.remove(0);
			if (usl.idrop.get(0).length()>0) {
				for (int k=usl.idrop.size();k>0;k--) {
					cols.remove(Integer.parseInt(usl.idrop.get(k-1))-(USliste.btnfcol ? 2 : 1));
				}
			}
			pick(ii.namevariable,ii.namesample,ii.values,cols);
		} else if (informat==11) {
			NCspc.ReadSPC(path);
			for (int k=0;k<Nircal_2.llist3.size();k++) {
				NCspc.getdata(k);
				names.add(Nircal_2.samplename);
				spectra.add(NCspc.data);
			}
			x=axis(NCspc.firstx,NCspc.lastx,NCspc.nw);
			sn=Nircal_2.sn;
		} else if (informat==12) {
			Alligator_2 all=new Alligator_2();
			all.readSpectraHead(path);
			add(all.names,all.spectra);
			x=axis(all.firstx,all.lastx,all.nw);
			sn=all.sn;
		}
		updateProgress(i+1,fileNames.length+1);
	}
}

/**
 * y at t, linear between the two neighbouring points of x (ascending or descending).
 */
static float interpolate(float[] x, float[] y, float t) {
	int j=0;
	while (j<x.length-2 && (t-x[j+1])*(x[1]-x[0])>0) j++;
	return y[j]+(y[j+1]-y[j])*(t-x[j])/(x[j+1]-x[j]);
}

/**
 * In this order: x nm <-> cm-1, y R or T -> log(1/R) or log(1/R) -> R, interpolation to ifirstx step ispacing.
 */
void transform() {
	if (x_trans==1) {
		for (int j=0;j<x.length;j++) x[j]=(float) (1e7/x[j]);
		xtype=xtype==3 ? 1 : 3;
	}
	for (float[] v : spectra) {
		for (int j=0;j<v.length;j++) {
			if (y_trans==1) v[j]=(float) Math.log10(1/(y100 ? v[j]/100 : v[j]));
			if (y_trans==2) v[j]=(float) Math.pow(10,-v[j]);
		}
	}
	if (y_trans==1) ytype=2;
	if (y_trans==2) ytype=129;
	if (inter==1) {
		float[] nx=new float[idp];
		for (int j=0;j<idp;j++) nx[j]=ifirstx+j*ispacing;
		for (int s=0;s<spectra.size();s++) {
			float[] v=new float[idp];
			for (int j=0;j<idp;j++) v[j]=interpolate(x,spectra.get(s),nx[j]);
			spectra.set(s,v);
		}
		x=nx;
	}
}

void write(File out) throws IOException {
	int n=x.length;
	double step=(x[n-1]-x[0])/(n-1.0);
	List<String> cnames=labels.isEmpty() ? new ArrayList<String>() : spc_cnames;
	if (outformat==0) {
		// one file per spectrum: the chosen name, or with several spectra the name plus a running number
		String base=out.getPath().replaceAll("(?i)\\.spc$","");
		for (int s=0;s<spectra.size();s++) {
			File f=spectra.size()==1 ? out : new File(base+(s+1)+".spc");
			Grams_2.write(f,names.get(s),x,spectra.get(s),xtype,ytype,SS2500);
		}
	} else if (outformat==1) {
		new Isi(1,2).write(out,names,spectra,x[0],step,cnames,labels);
	} else if (outformat==4) {
		Ucal_2.write(out,sn,names,spectra,x[0],x[n-1],step);
	} else if (outformat==5) {
		Ascii a=new Ascii();
		a.sep=sep;
		a.write(out,x,names,spectra,cnames,labels,transpose);
	}
}
}
