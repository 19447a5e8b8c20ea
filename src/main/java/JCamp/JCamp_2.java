/*
 * Parses a JCAMP-DX text into the static names and spectra lists. ##LABEL=value lines set units,
 * range, point count and scaling factors, ##XYDATA= opens an array of NPOINTS values, data lines
 * fill it, and ##END= stores it. The range fields are shared by all blocks and keep the values of
 * the last block read.
 */
package JCamp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * JCAMP-DX files: one spectrum per block from ##TITLE= to ##END=, data as ##XYDATA=(X++(Y..Y)) in plain numbers.
 */
public class JCamp_2 {

public static int ns=0;
public static int nw=0;
public static double sw=0.0;
public static double ew=0.0;
public static double wi=0.0;
public static double res=0.0;
public static String sn="";
public static int xtype=0;
public static int ytype=0;
public static List<String> names=new ArrayList<String>();
public static List<float[]> spectra=new ArrayList<float[]>();

public void readJChead(String path) {
	names.clear();
	spectra.clear();
	res=0.0;
	double xfactor=1.0;
	double yfactor=1.0;
	float[] v=null;
	try {
		for (String line : Files.readAllLines(new File(path).toPath(),StandardCharsets.ISO_8859_1)) {
			line=line.trim();
			if (line.startsWith("##")) {
				// A ## line without '=' makes substring throw, which ends the whole read in the
				// catch below.
				String label=line.substring(2,line.indexOf('=')).trim().toUpperCase();
				String val=line.substring(line.indexOf('=')+1).trim();
				String u=val.toUpperCase();
				switch (label) {
				// Resetting the factors here keeps one block's XFACTOR or YFACTOR from carrying
				// into the next.
				case "TITLE": names.add(val); xfactor=1.0; yfactor=1.0; break;
				case "XUNITS": xtype=u.startsWith("1/CM") ? 1 : u.startsWith("MICRO") ? 2 : 3; break;
				case "YUNITS": ytype=u.startsWith("ABS") ? 2 : u.startsWith("TRANS") ? 128 : u.startsWith("REFL") ? 129 : 10; break;
				case "FIRSTX": sw=Double.parseDouble(val); break;
				case "LASTX": ew=Double.parseDouble(val); break;
				case "NPOINTS": nw=Integer.parseInt(val); break;
				case "XFACTOR": xfactor=Double.parseDouble(val); break;
				case "YFACTOR": yfactor=Double.parseDouble(val); break;
				case "RESOLUTION": res=Double.parseDouble(val); break;
				case "SPECTROMETER/DATA SYSTEM": sn=val; break;
				// The array is sized from nw at this point, so NPOINTS must come before XYDATA
				// within a block.
				case "XYDATA": v=new float[nw]; break;
				case "END": if (v!=null) spectra.add(v); v=null; break;
				default: break;
				}
			} else if (v!=null && !line.isEmpty()) {
				// the line's x (times XFACTOR) gives the index of its first y value
				String[] t=line.split("[\\s,]+");
				// With FIRSTX=1000, LASTX=2000, NPOINTS=11 and XFACTOR 1, a line starting "1500"
				// gives k=round(500*10/1000)=5, so its first y value goes to index 5.
				int k=(int) Math.round((Double.parseDouble(t[0])*xfactor-sw)*(nw-1)/(ew-sw));
				for (int j=1;j<t.length && k+j-1<nw;j++) v[k+j-1]=(float) (Double.parseDouble(t[j])*yfactor);
			}
		}
	} catch (IOException | RuntimeException e) {
		e.printStackTrace();
	}
	ns=spectra.size();
	// wi is the x step of the last block, for example (2000-1000)/10=100.
	wi=(ew-sw)/(nw-1);
}
}
