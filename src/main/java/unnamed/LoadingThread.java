package unnamed;

/**
 * Runs one loading step off the game thread, chosen by GameCanvas.loadingCase:
 * 0 the first set-up, 1 the menu, 2 the play screen.
 */
class LoadingThread extends Thread {

	public void run() {
		GameCanvas canvas = GameCanvas.getInstance();
		// The case is read once, when the thread starts. Any value other than 0 to 2 does nothing.
		switch (canvas.loadingCase) {
		case 0:
			canvas.init();
			break;
		case 1:
			canvas.finishMenuLoad();
			break;
		case 2:
			canvas.startPlay();
			break;
		}
	}
}
