package app.download;

public abstract class DialogLayoutIds {
	//ID of the progress dialog layout
	public static int dialogLayout = 0x7F0B0035;
}
