package application;

import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.stage.Stage;

/**
 * Selects the files of a folder by one of three name patterns; the pattern's extension gives the input format.
 */
public class InputFilter {

public String filterfrom="";
public String filter_1="";
public String filter_2="";
public String filter_3="";
public String filter="";
public int informat=10;
public TextField from;
public TextField f1;
public TextField f2;
public TextField f3;
public ToggleGroup choice;
Stage dialogStage;

public void setDialogStage(Stage dialogStage) {
	this.dialogStage=dialogStage;
	from.setText(filterfrom);
	f1.setText(filter_1);
	f2.setText(filter_2);
	f3.setText(filter_3);
}

public void OnOK() {
	filterfrom=from.getText().trim();
	filter_1=f1.getText().trim();
	filter_2=f2.getText().trim();
	filter_3=f3.getText().trim();
	filter=new String[] {filter_1,filter_2,filter_3}[choice.getToggles().indexOf(choice.getSelectedToggle())];
	// informat 0 GRAMS, 2 JCAMP, 3 OPUS, 10 none
	String f=filter.toLowerCase();
	informat=f.endsWith(".spc") ? 0 : f.endsWith(".dx") ? 2 : f.endsWith(".0") ? 3 : 10;
	dialogStage.close();
}

public void OnCancel() {
	dialogStage.close();
}
}
