/*
 * Writes GRAMS .spc files and reads them back through Grams_2's static state. It covers a two-file
 * batch converted to .spc, a hand-built multifile with an x array and two kinds of subfile, and a
 * .cfl list read line by line.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import Grams.Grams_2;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GramsTest {

@TempDir
File dir;

static final float[] X={1000f,1002f,1004f};

@Test
void convertWritesOneSpcPerSpectrumThatGramsReadsBack() throws Exception {
	Grams_2.write(new File(dir,"a.spc"),"sample a",X,new float[] {0.1f,0.2f,0.3f},3,2,false);
	Grams_2.write(new File(dir,"b.spc"),"sample b",X,new float[] {0.4f,0.5f,0.6f},3,2,false);
	Convert cv=Fx.convert(dir,new String[] {"a.spc","b.spc"},0,0);
	cv.SS2500=true;
	// The output is named out.spc, but the test reads out2.spc and expects sample b there.
	cv.convert(new File(dir,"out.spc"));
	Grams_2.getFileHeader(new File(dir,"out2.spc").getPath());
	assertEquals(1,Grams_2.ns);
	assertEquals(3,Grams_2.nw);
	assertEquals(1000.0,Grams_2.sw);
	assertEquals(1004.0,Grams_2.ew);
	assertEquals("sample b",Grams_2.name);
	assertEquals(3,Grams_2.xtype);
	assertEquals(2,Grams_2.ytype);
	assertTrue(Grams_2.SS2500found);
	assertFalse(Grams_2.type_uneven);
	assertArrayEquals(new float[] {0.4f,0.5f,0.6f},Grams_2.y.get(0));
}

@Test
void multifileWithFixedPointAndFloatSubfilesAndAnXArray() throws Exception {
	ByteBuffer b=Fx.le(512+12+2*(32+12));
	// The point count 3 is at offset 4 and the subfile count 2 at offset 24, as the ns and the
	// three-value arrays below bear out.
	b.put(0,(byte) (0x04|0x80)).put(1,(byte) 0x4B).put(3,(byte) 0).putInt(4,3).putInt(24,2).put(29,(byte) 129);
	// The text at 36 is expected to give a resolution of 8.0.
	b.put(36,"8 cm-1".getBytes());
	b.position(512);
	// The x array is spaced 10 then 30, so the file counts as uneven and ends at 4040.
	b.putFloat(4000f).putFloat(4010f).putFloat(4040f);
	b.put((byte) 0).put((byte) 31).position(b.position()+30);
	// These integers 2, 40, -6 are expected back halved, as 1, 20, -3.
	b.putInt(2).putInt(40).putInt(-6);
	b.put((byte) 0).put((byte) -128).position(b.position()+30);
	// This subfile's floats are expected back unchanged.
	b.putFloat(1.5f).putFloat(2.5f).putFloat(3.5f);
	Grams_2.getFileHeader(Fx.write(dir,"m.spc",b).getPath());
	assertEquals(2,Grams_2.ns);
	assertTrue(Grams_2.type_uneven);
	assertEquals(4040.0,Grams_2.ew);
	assertEquals(8.0,Grams_2.res);
	assertArrayEquals(new float[] {1f,20f,-3f},Grams_2.y.get(0));
	assertArrayEquals(new float[] {1.5f,2.5f,3.5f},Grams_2.y.get(1));
	assertArrayEquals(new float[] {4000f,4010f,4040f},Grams_2.x);
	// The maximum is taken over both subfiles; 20 beats 3.5.
	assertEquals(20.0,Grams_2.max);
}

@Test
void cflListIsReadLineByLineUntilItsEnd() throws Exception {
	Grams_2.ReadCFL(Fx.write(dir,"l.cfl","list,Protein,Fat\r\na.spc,12.5,3\r\nb.spc,11,4\r\n").getPath());
	assertEquals("list,Protein,Fat",Grams_2.ReadCFL());
	assertEquals("a.spc,12.5,3",Grams_2.ReadCFL());
	// A position past limit-5 marks the list's end: false while a line remains, true after the
	// last one.
	assertFalse(Grams_2.roBuf.position()>Grams_2.roBuf.limit()-5);
	assertEquals("b.spc,11,4",Grams_2.ReadCFL());
	assertTrue(Grams_2.roBuf.position()>Grams_2.roBuf.limit()-5);
}
}
