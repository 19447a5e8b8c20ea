package application;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * The list of variables and samples of an Unscrambler or ASCII file: the user chooses the range of the spectrum,
 * the characters cut from the names, the x and y type, and for ASCII the sample-name column and the dropped columns.
 */
public class USliste {

public String in="";
public String in2="";
public int cut=0;
public int xtype=3;
public int ytype=2;
public boolean y100=false;
public boolean type_uneven=false;
public boolean ASCII=false;
public List<String> idrop=Arrays.asList("");
public static int dpfirstx=1;
public static int dplastx=1;
public static boolean OK=false;
public static boolean btnfcol=false;

public TextArea vars;
public TextArea samples;
public TextField first;
public TextField last;
public TextField cuttext;
public TextField drop;
public ComboBox<String> xbox;
public ComboBox<String> ybox;
public CheckBox percent;
public CheckBox uneven;
public CheckBox fcol;
Stage dialogStage;

public void setDialogStage(Stage dialogStage) {
	this.dialogStage=dialogStage;
	xbox.getItems().addAll("1 cm-1","2 \u00b5m","3 nm");
	ybox.getItems().addAll("2 Abs.","4 Int","10 log (1/R)","14 Int","128 T","129 R");
}

/**
 * Fills the controls from the fields before the dialog is shown.
 */
public void initialize(boolean fill) {
	vars.setText(in);
	samples.setText(in2);
	first.setText(""+dpfirstx);
	last.setText(""+dplastx);
	cuttext.setText(""+cut);
	xbox.getItems().stream().filter(s -> s.startsWith(xtype+" ")).findFirst().ifPresent(xbox::setValue);
	ybox.getItems().stream().filter(s -> s.startsWith(ytype+" ")).findFirst().ifPresent(ybox::setValue);
	percent.setSelected(y100);
	uneven.setSelected(type_uneven);
	fcol.setVisible(ASCII);
	fcol.setSelected(btnfcol);
	drop.setVisible(ASCII);
	drop.setText(String.join(",",idrop));
	OK=false;
}

public void OnOK() {
	dpfirstx=Integer.parseInt(first.getText().trim());
	dplastx=Integer.parseInt(last.getText().trim());
	cut=Integer.parseInt(cuttext.getText().trim());
	xtype=Integer.parseInt(xbox.getValue().split(" ")[0]);
	ytype=Integer.parseInt(ybox.getValue().split(" ")[0]);
	y100=percent.isSelected();
	type_uneven=uneven.isSelected();
	btnfcol=fcol.isSelected();
	idrop=Arrays.asList(drop.getText().replace(" ","").split(","));
	OK=true;
	dialogStage.close();
}

public void OnCancel() {
	OK=false;
	dialogStage.close();
}
}
