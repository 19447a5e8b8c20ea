package Opus;

import Grams.Grams_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Bruker OPUS files: a directory of blocks; one spectrum (absorbance, else transmittance, reflectance or log
 * reflectance) with its data-status, instrument, acquisition and sample parameters.
 */
public class Opus_2 {

public static int ns=0;
public static int nw=0;
public static double firstx=0.0;
public static double lastx=0.0;
public static double spacex=0.0;
public static double res=0.0;
public static String sn="";
public static String name="";
public static int xtype=0;
public static int ytype=0;
public static float[] y=null;
int maxdp;

public Opus_2(int maxdp) {
	this.maxdp=maxdp;
}

/**
 * The value of the parameter key in the block at p, null where the block or the key is missing.
 */
static Object param(ByteBuffer b, Integer p, String key) {
	while (p!=null && !Grams_2.text(b,p,3).equals("END")) {
		int type=b.getShort(p+4);
		int len=2*b.getShort(p+6);
		if (Grams_2.text(b,p,3).equals(key)) {
			return type==0 ? (Object) b.getInt(p+8) : type==1 ? (Object) b.getDouble(p+8) : Grams_2.text(b,p+8,len);
		}
		p=p+8+len;
	}
	return null;
}

/**
 * Returns the number of points, negative when it exceeds maxdp (nothing is read then).
 */
public int ReadOpusSpc(String path) throws IOException {
	ByteBuffer b=Grams_2.read(path);
	Map<Integer,Integer> blocks=new HashMap<Integer,Integer>();
	for (int i=0;i<b.getInt(20);i++) {
		int e=b.getInt(12)+12*i;
		blocks.putIfAbsent(b.getInt(e)&0x3FFFFFFF,b.getInt(e+8));
	}
	int[] types={0x100F,0x140F,0x300F,0x3C0F};
	int[] ytypes={2,128,129,10};
	int k=0;
	while (k<3 && !blocks.containsKey(types[k])) k++;
	Integer status=blocks.get(types[k]|0x10);
	nw=((Number) param(b,status,"NPT")).intValue();
	if (nw>maxdp) return -nw;
	firstx=((Number) param(b,status,"FXV")).doubleValue();
	lastx=((Number) param(b,status,"LXV")).doubleValue();
	spacex=(lastx-firstx)/(nw-1);
	Object csf=param(b,status,"CSF");
	String dxu=String.valueOf(param(b,status,"DXU"));
	xtype=dxu.equals("NM") ? 3 : dxu.equals("MI") ? 2 : 1;
	ytype=ytypes[k];
	Object o=param(b,blocks.get(0x30),"RES");
	res=o==null ? 0.0 : ((Number) o).doubleValue();
	o=param(b,blocks.get(0x20),"SRN");
	sn=o==null ? "" : o.toString();
	o=param(b,blocks.get(0xA0),"SNM");
	name=o==null ? "" : o.toString();
	y=new float[nw];
	for (int j=0;j<nw;j++) {
		y[j]=(float) (b.getFloat(blocks.get(types[k])+4*j)*(csf==null ? 1.0 : ((Number) csf).doubleValue()));
	}
	ns=1;
	return nw;
}
}
