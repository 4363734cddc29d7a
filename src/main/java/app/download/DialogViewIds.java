package app.download;

public abstract class DialogViewIds {
	//IDs of the views in the progress dialog
	public static int messageTextId = 0x7F080105;
	public static int progressBarId = 0x7F080106;
	public static int percentTextId = 0x7F080107;
}
