package Us;

import Grams.Grams_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Unscrambler .00D files. Their layout is this project's own: little-endian
 * i32 samples, i32 variables, the variable names then the sample names (u16 byte length + Latin-1 bytes), then the
 * float32 values sample by sample.
 */
public class Us_2 {

public static List<String> namevariable=new ArrayList<String>();
public static List<String> namesample=new ArrayList<String>();
public int ns=0;
public float[][] values=null;

public Us_2(int i) {
}

static String name(ByteBuffer b) {
	byte[] s=new byte[b.getShort()&0xFFFF];
	b.get(s);
	return new String(s,StandardCharsets.ISO_8859_1);
}

/**
 * Adds the file's names to namevariable and namesample (the caller clears them) and reads its values.
 */
public void ReadUShead(String path) throws IOException {
	ByteBuffer b=Grams_2.read(path);
	ns=b.getInt();
	int nv=b.getInt();
	for (int j=0;j<nv;j++) namevariable.add(name(b));
	for (int s=0;s<ns;s++) namesample.add(name(b));
	values=new float[ns][nv];
	for (int s=0;s<ns;s++) {
		for (int j=0;j<nv;j++) values[s][j]=b.getFloat();
	}
}
}
