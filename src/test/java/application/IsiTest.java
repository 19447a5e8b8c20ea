/*
 * Converts a GRAMS batch with .cfl labels into a .cal file and checks it through Isi's reader and
 * its raw bytes. It also marks one record of a .nir file as deleted and checks that the reader
 * skips it. The offsets follow Isi.record: for 3 or 1 points a record is 256+128+128 = 512 bytes.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import Grams.Grams_2;

import isi.Isi;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IsiTest {

@TempDir
File dir;

@Test
void gramsBatchWithCflLabelsBecomesACalFile() throws Exception {
	float[] x={1100f,1102f,1104f};
	Grams_2.write(new File(dir,"a.spc"),"a sample name longer than twelve",x,new float[] {0.1f,0.2f,0.3f},3,2,false);
	Grams_2.write(new File(dir,"b.spc"),"b",x,new float[] {0.4f,0.5f,0.6f},3,2,false);
	Convert cv=Fx.convert(dir,new String[] {"a.spc","b.spc"},0,1);
	cv.spc_cnames.addAll(List.of("Protein","Fat"));
	cv.spcnc=2;
	cv.spclab=new double[][] {{12.5,3},{11,4}};
	File out=new File(dir,"out.cal");
	cv.convert(out);
	// nir code 1 and cal code 2; the .cal name makes the header short at 0 read 2.
	Isi isi=new Isi(1,2);
	isi.Readnirf(out.getPath());
	assertEquals(2,Isi.all);
	assertEquals(3,isi.wavefp1);
	assertEquals(1100.0,isi.firstfp1);
	assertEquals(1104.0,isi.lastfp1);
	// Names are written into 12 bytes, so the long one is cut to "a sample nam".
	assertEquals(List.of("a sample nam","b"),isi.names);
	assertArrayEquals(new float[] {0.4f,0.5f,0.6f},isi.spectra.get(1));
	ByteBuffer b=Grams_2.read(out.getPath());
	assertEquals(2,b.getShort(0));
	assertEquals(2,b.getShort(8));
	// Constituent names sit at 384+16k, so "Fat" (k=1) is at 400.
	assertEquals("Fat",Grams_2.text(b,400,16));
	// The second record starts at 896+512, and its labels start at len-128 = 384. "Fat" (k=1) adds
	// 4.
	assertEquals(4f,b.getFloat(896+512+384+4));
}

@Test
void deletedRecordIsSkipped() throws Exception {
	File f=new File(dir,"d.nir");
	new Isi(1,2).write(f,List.of("one","two","three"),List.of(new float[] {1f},new float[] {2f},new float[] {3f}),1100,2,List.of(),List.of());
	ByteBuffer b=Grams_2.read(f.getPath());
	// The counts at 2 and 4 sum to 3, so all three records are still scanned. The non-zero byte 15
	// of the second record (896+512) marks it for skipping.
	b.putShort(2,(short) 2).putShort(4,(short) 1).put(896+512+15,(byte) 1);
	Files.write(f.toPath(),b.array());
	Isi isi=new Isi(1,2);
	isi.Readnirf(f.getPath());
	assertEquals(2,Isi.all);
	assertEquals(List.of("one","three"),isi.names);
	assertEquals(3f,isi.spectra.get(1)[0]);
}
}
