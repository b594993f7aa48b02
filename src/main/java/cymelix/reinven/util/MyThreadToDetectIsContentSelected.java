package cymelix.reinven.util;

import android.os.Handler;

public class MyThreadToDetectIsContentSelected implements Runnable {

	public Thread t = null;
	Handler handler ;

	public MyThreadToDetectIsContentSelected(Handler handler) {
		this.handler = handler;
		t = new Thread(this);
		t.start();
	}

	@Override
	public void run() {

		// notify the handler once every second, until the thread is interrupted
		while (true) {	

			handler.sendMessage(handler.obtainMessage());


			try
			{
				Thread.sleep(1000);
			}
			catch(Exception ex)
			{
				return;
			}

		}
	}


}
