/*
 * Loads the main view as the start does and checks its initial state. It then selects each input
 * format on the FX thread and checks that the selected output radio's filter heads the save
 * dialog's filter list.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import javafx.stage.FileChooser;

import org.junit.jupiter.api.Test;

class StartTest {

@Test
@SuppressWarnings("unchecked")
void mainViewLoadsWithItsBundleAndInitializeRuns() throws Exception {
	Spectra_Converter c=Fx.mainView();
	assertEquals(10,c.incb.getItems().size());
	assertEquals("GRAMS (.spc, .cfl)",c.incb.getValue());
	assertEquals(7,c.table.getItems().size());
	assertTrue(c.wradio2.isSelected());
	assertTrue(c.wradio3.isDisable() && c.wradio4.isDisable() && !c.wradio1.isDisable());
	assertTrue(c.title.getText().endsWith(Spectra_Converter.VERSION));
	// every input format selects its output radio, whose filter the save dialog then offers
	String[] ext={"*.spc","*.nir","*.dx","*.0","*.svf","*.csv"};
	// ef2 is private, so it is read by reflection.
	Field ef2=Spectra_Converter.class.getDeclaredField("ef2");
	ef2.setAccessible(true);
	for (String format : c.incb.getItems()) {
		int radio=Fx.onFx(() -> {
			c.incb.setValue(format);
			// The toggle's index picks from ext, so ext must follow outgroup1's toggle order.
			return c.outgroup1.getToggles().indexOf(c.outgroup1.getSelectedToggle());
		});
		assertEquals(ext[radio],((List<FileChooser.ExtensionFilter>) ef2.get(c)).get(0).getExtensions().get(0),format);
	}
	// Checked after the loop, so this is the state left by the last input format.
	assertTrue(c.wradio6.isSelected() && c.wradio5.isDisable());
}
}
