package ASCII;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ASCII tables (.csv, .dat): cells separated by sep, first row the variable names, first column the sample names;
 * turned by 90 degrees when transpose is set. Writes the spectra as such a table.
 */
public class Ascii {

public String sep="\t";
public List<String> namevariable=new ArrayList<String>();
public List<String> namesample=new ArrayList<String>();
public int ns=0;
/**
 * One row per spectrum, one value per variable (NaN where a cell is no number).
 */
public float[][] values=null;

/**
 * head: the first row names the variables; without it they are numbered.
 */
public void readAscii(String path, boolean head, boolean transpose) {
	List<String[]> t=new ArrayList<String[]>();
	try {
		for (String line : Files.readAllLines(new File(path).toPath(),StandardCharsets.ISO_8859_1)) {
			if (!line.isBlank()) t.add(line.split(Pattern.quote(sep),-1));
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
	if (transpose) t=turn(t);
	namevariable=new ArrayList<String>();
	namesample=new ArrayList<String>();
	for (int j=0;j<t.get(0).length;j++) namevariable.add(head ? t.get(0)[j].trim() : ""+(j+1));
	if (head) t.remove(0);
	ns=t.size();
	values=new float[ns][namevariable.size()];
	for (int s=0;s<ns;s++) {
		namesample.add(t.get(s)[0].trim());
		for (int j=0;j<namevariable.size();j++) {
			try {
				values[s][j]=Float.parseFloat(t.get(s)[j].trim());
			} catch (RuntimeException e) {
				values[s][j]=Float.NaN;
			}
		}
	}
}

public static List<String[]> turn(List<String[]> t) {
	List<String[]> r=new ArrayList<String[]>();
	for (int j=0;j<t.get(0).length;j++) {
		String[] row=new String[t.size()];
		for (int i=0;i<t.size();i++) row[i]=j<t.get(i).length ? t.get(i)[j] : "";
		r.add(row);
	}
	return r;
}

/**
 * The numbers in t from index from on.
 */
public static float[] values(String[] t, int from) {
	float[] v=new float[t.length-from];
	for (int j=from;j<t.length;j++) v[j-from]=Float.parseFloat(t[j].trim());
	return v;
}

/**
 * name, the values and the labels as cells; numbers with a decimal point.
 */
public static String[] row(String name, float[] v, double[] labels) {
	String[] r=new String[1+v.length+labels.length];
	r[0]=name;
	for (int j=0;j<v.length;j++) r[j+1]=Float.toString(v[j]);
	for (int k=0;k<labels.length;k++) r[v.length+1+k]=Double.toString(labels[k]);
	return r;
}

/**
 * First row an empty cell, the x values and the label names; then one row per spectrum.
 */
public void write(File f, float[] x, List<String> names, List<float[]> spectra, List<String> cnames, List<double[]> labels, boolean transpose) throws IOException {
	List<String[]> t=new ArrayList<String[]>();
	String[] h=row("",x,new double[0]);
	List<String> head=new ArrayList<String>(List.of(h));
	head.addAll(cnames);
	t.add(head.toArray(new String[0]));
	for (int s=0;s<spectra.size();s++) {
		t.add(row(names.get(s),spectra.get(s),labels.isEmpty() ? new double[0] : labels.get(s)));
	}
	if (transpose) t=turn(t);
	List<String> lines=new ArrayList<String>();
	for (String[] r : t) lines.add(String.join(sep,r));
	Files.write(f.toPath(),lines,StandardCharsets.ISO_8859_1);
}
}
