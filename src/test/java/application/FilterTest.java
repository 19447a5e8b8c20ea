/*
 * Checks the file-name filter on a folder listing. It then drives Add on the main view over two
 * GRAMS files and expects Convert to stay enabled while their x ranges match, and to be disabled
 * once one file is shifted.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import Grams.Grams_2;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilterTest {

@TempDir
File dir;

@Test
void folderIsListedByPatternAndExtension() throws Exception {
	for (String n : new String[] {"M1.spc","m2.SPC","A3.spc","M4.dx","M5.spc.txt"}) Fx.write(dir,n,"");
	String[] names=dir.list(new MyFilenameFilter("M*.spc",".spc"));
	Arrays.sort(names);
	// m2.SPC passes despite its case; A3 fails the pattern, and M5.spc.txt fails the extension.
	assertArrayEquals(new String[] {"M1.spc","m2.SPC"},names);
	assertArrayEquals(new String[] {"M4.dx"},dir.list(new MyFilenameFilter("*.dx",".dx")));
}

@Test
void filteredBatchIsListedAndARangeThatDiffersBlocksConvert() throws Exception {
	Fx.write(dir,"s1.spc","");
	Fx.write(dir,"s2.spc","");
	// the order in which Add lists the folder
	String[] names=dir.list(new MyFilenameFilter("s*.spc",".spc"));
	float[] x={1000f,1002f,1004f};
	Grams_2.write(new File(dir,names[0]),"a",x,new float[] {0.1f,0.2f,0.3f},3,2,false);
	Grams_2.write(new File(dir,names[1]),"b",x,new float[] {0.4f,0.5f,0.6f},3,2,false);
	Spectra_Converter c=Fx.mainView();
	// Only one dialog is confirmed, the filter dialog.
	Fx.add(c,dir,"s*.spc",1);
	assertFalse(c.convertButton.isDisable());
	assertEquals(2,c.table.getItems().size());
	// The sample count field is expected to show the two files' two spectra.
	assertEquals("2",c.nstext.getText());
	// the later file starts and ends 2 nm higher
	Grams_2.write(new File(dir,names[1]),"b",new float[] {1002f,1004f,1006f},new float[] {0.4f,0.5f,0.6f},3,2,false);
	Fx.add(c,dir,"s*.spc",1);
	// The second Add over the shifted file leaves Convert disabled.
	assertTrue(c.convertButton.isDisable());
}
}
