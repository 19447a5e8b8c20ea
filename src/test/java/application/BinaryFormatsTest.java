/*
 * Builds small little-endian binary files byte by byte, then reads them back or converts them and
 * checks header values, names, ranges and samples. The OPUS file is assembled from a block
 * directory and parameter records. The .00D file is assembled from counts, length-prefixed names
 * and floats.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import Opus.Opus_2;

import Ucal.Ucal_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bruker OPUS and Unscrambler .00D files through the table's readers and Convert.
 */
class BinaryFormatsTest {

@TempDir
File dir;

/**
 * One parameter record; the value's class gives its type.
 */
static int par(ByteBuffer b, int p, String name, Object v) {
	b.put(p,name.getBytes());
	int len=v instanceof Integer ? 4 : 8;
	b.putShort(p+4,(short) (v instanceof Integer ? 0 : v instanceof Double ? 1 : 2)).putShort(p+6,(short) (len/2));
	if (v instanceof Integer) b.putInt(p+8,(Integer) v);
	else if (v instanceof Double) b.putDouble(p+8,(Double) v);
	else b.put(p+8,v.toString().getBytes());
	return p+8+len;
}

static File opus(File dir, int npt) throws Exception {
	ByteBuffer b=Fx.le(1024);
	// 24 is the offset where the loop below writes the first directory entry, and 5 is the number
	// of entries it writes.
	b.put(new byte[] {0x0A,0x0A,(byte) 0xFE,(byte) 0xFE}).putInt(12,24).putInt(20,5);
	int[][] blocks={{0x300F,150},{0x100F,200},{0x101F,300},{0x20,500},{0xA0,600}};
	// Each 12-byte entry has its code at 24+12i and its target offset at 32+12i, pointing at 150,
	// 200, 300, 500 and 600.
	for (int i=0;i<5;i++) b.putInt(24+12*i,blocks[i][0]).putInt(32+12*i,blocks[i][1]);
	// The data at 200 are 1, 2, 3; the 0.5, 1, 1.5 expected below are these times the CSF of 0.5.
	b.putFloat(200,1f).putFloat(204,2f).putFloat(208,3f);
	// FXV 4008 comes before LXV 4000, so the file runs from the higher x value down.
	int p=par(b,300,"NPT",npt);
	p=par(b,p,"FXV",4008.0);
	p=par(b,p,"LXV",4000.0);
	p=par(b,p,"CSF",0.5);
	// The nested calls write DXU and then END straight after it, which closes the block.
	par(b,par(b,p,"DXU","WN"),"END",0);
	par(b,par(b,500,"SRN","OP-42"),"END",0);
	par(b,par(b,600,"SNM","wheat"),"END",0);
	return Fx.write(dir,"w.0",b);
}

@Test
void opusFileConvertedToUcal() throws Exception {
	opus(dir,3);
	File out=new File(dir,"out.svf");
	Fx.convert(dir,new String[] {"w.0"},3,4).convert(out);
	assertEquals(1,Opus_2.xtype);
	assertEquals(2,Opus_2.ytype);
	new Ucal_2(2050,1000).getFileHeader(out.getPath());
	assertEquals("OP-42",Ucal_2.ssn);
	assertEquals(List.of("wheat"),Ucal_2.names);
	assertEquals(4008.0,Ucal_2.ssw);
	assertEquals(4000.0,Ucal_2.sew);
	assertArrayEquals(new float[] {0.5f,1f,1.5f},Ucal_2.spectra.get(0));
}

@Test
void opusFileOverMaxDpIsRefused() throws Exception {
	// A reader built with 2 refuses this 3-point file with -3.
	assertEquals(-3,new Opus_2(2).ReadOpusSpc(opus(dir,3).getPath()));
	// through Add, past the default maximum of 2050: after the warning, Add and Options are given back
	opus(dir,2051);
	Spectra_Converter c=Fx.mainView();
	Fx.add(c,dir,"*.0",2);
	// Two dialogs were confirmed above; both buttons must be enabled again afterwards.
	assertFalse(c.addButton.isDisable() || c.optionButton.isDisable());
}

/**
 * A .00D file: 2 samples, the variables named by names.
 */
static void unscrambler(File dir, String... names) throws Exception {
	ByteBuffer b=Fx.le(1024);
	// Sample count 2 first, then the variable count, then each name as a short length followed by
	// ISO-8859-1 bytes.
	b.putInt(2).putInt(names.length);
	Consumer<String> put=n -> b.putShort((short) n.length()).put(n.getBytes(StandardCharsets.ISO_8859_1));
	List.of(names).forEach(put);
	List.of("s1","s2").forEach(put);
	// The floats 0, 1, … run in row order, so sample s, variable v holds s*n+v.
	for (int v=0;v<2*names.length;v++) b.putFloat(v);
	Fx.write(dir,"u.00D",b);
}

@Test
void unscramblerRangeConvertedToCsv() throws Exception {
	unscrambler(dir,"1000 nm","1002 nm","1004 nm","1006 nm","1008 nm");
	USliste.dpfirstx=2;
	USliste.dplastx=4;
	File out=new File(dir,"out.csv");
	Fx.convert(dir,new String[] {"u.00D"},5,5).convert(out);
	// The range 2..4 counts from 1 and includes both ends, giving 1002..1006. With 5 variables, s1
	// is 1, 2, 3 and s2 is 5+1..5+3, i.e. 6, 7, 8.
	assertEquals(List.of("\t1002.0\t1004.0\t1006.0","s1\t1.0\t2.0\t3.0","s2\t6.0\t7.0\t8.0"),Files.readAllLines(out.toPath()));
}

@Test
void cutTakesTheUnitOffTheNames() throws Exception {
	unscrambler(dir,"1000 Wave","1002 Wave");
	USliste.dpfirstx=1;
	USliste.dplastx=2;
	Convert cv=Fx.convert(dir,new String[] {"u.00D"},5,5);
	// " Wave" is five characters, so cutting 5 leaves "1000" and "1002". Without the cut, the
	// names fail to parse.
	cv.cut=5;
	cv.convert(new File(dir,"out.csv"));
	assertArrayEquals(new float[] {1000f,1002f},cv.x);
	Convert uncut=Fx.convert(dir,new String[] {"u.00D"},5,5);
	assertThrows(NumberFormatException.class,() -> uncut.convert(new File(dir,"bad.csv")));
}
}
