package isi;

import Grams.Grams_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * FOSS / ISI .nir and .cal files (.lib read like .nir): header of 896 bytes, one record per spectrum, then a
 * footer of 16 bytes per record.
 */
public class Isi {

public static int all=0;
public static String sn="";
public int wavefp1=0;
public double firstfp1=0.0;
public double lastfp1=0.0;
public double spacefp1=0.0;
public List<String> names=new ArrayList<String>();
public List<float[]> spectra=new ArrayList<float[]>();
/**
 * The header's file type codes of .nir and .cal files.
 */
int nir;
int cal;

public Isi(int nir, int cal) {
	this.nir=nir;
	this.cal=cal;
}

/**
 * Record length for n points: 256 bytes of sample data, the values padded to a multiple of 32, 32 constituents.
 */
static int record(int n) {
	return 256+(n+31)/32*128+128;
}

public void Readnirf(String path) throws IOException {
	ByteBuffer b=Grams_2.read(path);
	int records=b.getShort(2)+b.getShort(4);
	wavefp1=b.getShort(6)&0xFFFF;
	sn=Grams_2.text(b,151,9);
	firstfp1=b.getFloat(204);
	spacefp1=b.getFloat(232);
	lastfp1=b.getFloat(260);
	names.clear();
	spectra.clear();
	for (int r=0;r<records;r++) {
		int p=896+r*record(wavefp1);
		if (b.get(p+15)!=0) continue;
		names.add(Grams_2.text(b,p,13));
		float[] v=new float[wavefp1];
		for (int j=0;j<wavefp1;j++) v[j]=b.getFloat(p+256+4*j);
		spectra.add(v);
	}
	all=names.size();
}

/**
 * Writes a .cal file, with the labels as constituents, when the name ends in .cal; else a .nir file.
 */
public void write(File f, List<String> names, List<float[]> spectra, double first, double step, List<String> cnames, List<double[]> labels) throws IOException {
	boolean iscal=f.getName().toLowerCase().endsWith(".cal");
	int n=spectra.get(0).length;
	int len=record(n);
	int ns=spectra.size();
	ByteBuffer b=ByteBuffer.allocate(896+ns*(len+16)).order(ByteOrder.LITTLE_ENDIAN);
	b.putShort(0,(short) (iscal ? cal : nir)).putShort(2,(short) ns).putShort(6,(short) n).putShort(128,(short) 9);
	b.putShort(160,(short) 1).putShort(162,(short) n).putShort(202,(short) 1);
	b.putFloat(204,(float) first).putFloat(232,(float) step).putFloat(260,(float) (first+(n-1)*step));
	int nc=iscal ? Math.min(32,cnames.size()) : 0;
	b.putShort(8,(short) nc);
	for (int k=0;k<nc;k++) Grams_2.text(b,384+16*k,cnames.get(k),16);
	for (int r=0;r<ns;r++) {
		int p=896+r*len;
		int q=896+ns*len+16*r;
		Grams_2.text(b,p,names.get(r),12);
		Grams_2.text(b,q,names.get(r),12);
		b.putShort(p+13,(short) (r+1)).putShort(q+13,(short) (r+1));
		for (int j=0;j<n;j++) b.putFloat(p+256+4*j,spectra.get(r)[j]);
		for (int k=0;k<nc;k++) b.putFloat(p+len-128+4*k,(float) labels.get(r)[k]);
	}
	Files.write(f.toPath(),b.array());
}
}
