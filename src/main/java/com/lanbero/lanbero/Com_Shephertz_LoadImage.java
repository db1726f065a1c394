package com.lanbero.lanbero;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image creative off the UI thread; the ad screen sets the Bitmap on its ImageView
 * in onPostExecute. Any failure gives null, which leaves the ImageView empty.
 */
public class Com_Shephertz_LoadImage extends AsyncTask<String, Void, Bitmap>
{
	Context context;

	public Com_Shephertz_LoadImage(Context mcontext)
	{
		context = mcontext;
	}

	@Override
	protected Bitmap doInBackground(String... url)
	{
		InputStream in = null;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(Com_Shephertz_Utility.urlSpaceEncode(url[0])).openConnection();
			// Connecting and reading each have 15 s. A timeout lands in the catch and gives null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			in = connection.getInputStream();
			// decodeStream gives null for data it cannot decode, which the caller sees the same as
			// a failure.
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			Com_Shephertz_Utility.printLogs("Image-Exception", ""+e);
			return null;
		}
		finally
		{
			// The stream is closed and the connection dropped whether or not decoding worked.
			try
			{
				if (in != null)
					in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (connection != null)
				connection.disconnect();
		}
	}
}
