package application;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * The ASCII question: the separator of the cells (a tab shown as \t) and whether the spectra stand in columns.
 */
public class ASCIIFrage {

public String sep="\t";
public boolean transpose=false;
public TextField septext;
public CheckBox transposebox;
Stage dialogStage;

public void setDialogStage(Stage dialogStage) {
	this.dialogStage=dialogStage;
	septext.setText(sep.replace("\t","\\t"));
	transposebox.setSelected(transpose);
}

public void OnOK() {
	sep=septext.getText().replace("\\t","\t");
	transpose=transposebox.isSelected();
	dialogStage.close();
}

public void OnCancel() {
	dialogStage.close();
}
}
