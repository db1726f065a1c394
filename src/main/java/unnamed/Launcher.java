package unnamed;

import Default.CricketMidlet;

class Launcher implements Runnable{

	final unnamed.MenuScreen menu;
	
	Launcher(unnamed.MenuScreen menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		// The exit runs on this Runnable's thread. Exceptions are printed and not passed on.
		try {
			GameCanvas.getInstance().exitGame(CricketMidlet.instance);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
