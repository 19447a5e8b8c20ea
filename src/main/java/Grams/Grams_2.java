package Grams;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GRAMS SPC files, new format (fversn 0x4B): reads a file's header and spectra in one pass, reads .cfl lists
 * line by line and writes single-spectrum .spc files.
 */
public class Grams_2 {

public static int ns=0;
public static int nw=0;
public static double sw=0.0;
public static double ew=0.0;
public static String sn="";
public static double res=0.0;
public static double max=0.0;
public static int xtype=0;
public static int ytype=0;
public static boolean type_uneven=false;
public static boolean SS2500found=false;
/**
 * x values, spectra and sample name (fcmnt) of the file read last.
 */
public static float[] x=null;
public static List<float[]> y=new ArrayList<float[]>();
public static String name="";
public static ByteBuffer roBuf=null;

/**
 * The limits are checked by the caller (OnAdd).
 */
public Grams_2(int maxdp, int maxspc) {
}

public static ByteBuffer read(String path) throws IOException {
	return ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
}

/**
 * NUL-terminated text of at most len bytes at pos.
 */
public static String text(ByteBuffer b, int pos, int len) {
	byte[] s=new byte[len];
	b.get(pos,s);
	String t=new String(s,StandardCharsets.ISO_8859_1);
	return (t.indexOf(0)<0 ? t : t.substring(0,t.indexOf(0))).trim();
}

/**
 * Puts at most len bytes of s at pos; the rest stays 0.
 */
public static void text(ByteBuffer b, int pos, String s, int len) {
	byte[] t=s.getBytes(StandardCharsets.ISO_8859_1);
	b.put(pos,t,0,Math.min(len,t.length));
}

public static void getFileHeader(String path) {
	ns=0;
	max=0.0;
	y.clear();
	try {
		ByteBuffer b=read(path);
		int flags=b.get(0);
		boolean multi=(flags&0x04)!=0;
		nw=b.getInt(4);
		sw=b.getDouble(8);
		ew=b.getDouble(16);
		xtype=b.get(28)&0xFF;
		ytype=b.get(29)&0xFF;
		Matcher fres=Pattern.compile("[0-9]+[.]?[0-9]*").matcher(text(b,36,9));
		res=fres.find() ? Double.parseDouble(fres.group()) : 0.0;
		sn=text(b,45,9);
		SS2500found=sn.equals("SS2500");
		name=text(b,88,130);
		type_uneven=(flags&0x80)!=0;
		x=new float[nw];
		b.position(512);
		for (int i=0;i<nw;i++) {
			x[i]=type_uneven ? b.getFloat() : (float) (sw+i*(ew-sw)/(nw-1));
		}
		if (type_uneven) {sw=x[0]; ew=x[nw-1];}
		int n=multi ? b.getInt(24) : 1;
		for (int s=0;s<n;s++) {
			int e=multi ? b.get(b.position()+1) : b.get(3);
			b.position(b.position()+32);
			float[] v=new float[nw];
			for (int i=0;i<nw;i++) {
				// float32 y, else fixed point: int16 (TSPREC) or int32 scaled by 2^exponent
				if (e==-128) {
					v[i]=b.getFloat();
				} else if ((flags&0x01)!=0) {
					v[i]=(float) (b.getShort()*Math.pow(2,e-16));
				} else {
					v[i]=(float) (b.getInt()*Math.pow(2,e-32));
				}
				max=Math.max(max,v[i]);
			}
			y.add(v);
		}
		ns=n;
	} catch (IOException | RuntimeException e) {
		e.printStackTrace();
	}
}

public static void ReadCFL(String path) {
	try {
		roBuf=read(path).asReadOnlyBuffer();
	} catch (IOException e) {
		e.printStackTrace();
		roBuf=ByteBuffer.allocate(0);
	}
}

/**
 * The next line of the list opened by ReadCFL(path).
 */
public static String ReadCFL() {
	StringBuilder s=new StringBuilder();
	while (roBuf.hasRemaining()) {
		char c=(char) roBuf.get();
		if (c=='\n') break;
		if (c!='\r') s.append(c);
	}
	return s.toString();
}

public static void CloseCFL() {
	roBuf=null;
}

/**
 * One spectrum, float y; the x array follows the header when x is not evenly spaced.
 */
public static void write(File f, String name, float[] x, float[] v, int xtype, int ytype, boolean SS2500) throws IOException {
	int n=v.length;
	boolean uneven=false;
	for (int i=0;i<n;i++) {
		if (Math.abs(x[i]-x[0]-i*(x[n-1]-x[0])/(n-1))>Math.abs(x[n-1]-x[0])/(n-1)/100) uneven=true;
	}
	ByteBuffer b=ByteBuffer.allocate(544+(uneven ? 8 : 4)*n).order(ByteOrder.LITTLE_ENDIAN);
	b.put(0,(byte) (uneven ? 0x80 : 0)).put(1,(byte) 0x4B).put(3,(byte) -128).putInt(4,n);
	b.putDouble(8,x[0]).putDouble(16,x[n-1]).putInt(24,1).put(28,(byte) xtype).put(29,(byte) ytype);
	if (SS2500) text(b,45,"SS2500",8);
	text(b,88,name,129);
	b.position(512);
	if (uneven) {
		for (float f1 : x) b.putFloat(f1);
	}
	b.put(b.position()+1,(byte) -128).position(b.position()+32);
	for (float f1 : v) b.putFloat(f1);
	Files.write(f.toPath(),b.array());
}
}
