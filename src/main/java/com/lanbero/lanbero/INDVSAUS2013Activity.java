/*
 * Android activity for the game that joins the game thread on shutdown and keeps GameEngine state
 * across recreation as a byte array stored under the savedInstance key.
 */
package com.lanbero.lanbero;

import android.os.Bundle;

import com.javaground.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.GameEngine;

public class INDVSAUS2013Activity extends AndroidBridgeActivity {
    @Override
    protected void waitForGameThread() {
    	// Joins until the thread ends, retrying after each interrupt, then clears the static
    	// thread and engine references.
    	Thread gameThread=GameEngine.getGameThread();
    	 boolean retry = true;
         while (retry) {
             try {
                 gameThread.join();
                 retry = false;
                 GameEngine.setGameThread(null);
                 GameEngine.currentEngine=null;
             } catch (InterruptedException e) {
                     // we will try it again and again...
             }
         }
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
	  if ((currentDisplayable instanceof GameEngine)){
			  // Reads the bytes onSaveInstanceState stored, and only when the current displayable
			  // is a GameEngine.
			  byte[] state= savedInstanceState.getByteArray("savedInstance");
			  ByteArrayInputStream bis = new ByteArrayInputStream(state);
			  ((GameEngine)currentDisplayable).readState(bis);
		  }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		if ((currentDisplayable instanceof GameEngine)){
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			
				((GameEngine)currentDisplayable).writeState(bos);
			
			outState.putByteArray("savedInstance", bos.toByteArray());
		}
	}
}
