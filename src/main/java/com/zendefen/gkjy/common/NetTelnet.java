package com.zendefen.gkjy.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Probes whether a TCP connection to host:port can be opened and shows a toast if it cannot. State
 * is static, so a new call overwrites the previous target.
 */
public class NetTelnet {
    private final static String TAG = "NetTelnet";
    private static String host;
    private static int port;
    private static Activity context;
    private static Handler handler;

    public static void cmd(Activity context, String host, int port) {
        NetTelnet.context = context;
        NetTelnet.host = host;
        NetTelnet.port = port;
        // The probe runs 100 ms later on the Timer's background thread, because a socket may not
        // be opened on the main thread. The task cancels the Timer, so its thread then ends.
        Timer timer = new Timer();
        Task task = new Task(timer);
        timer.schedule(task, 100);
        // The Handler is bound to the calling thread's looper, so the toast is shown on the UI
        // thread. cmd must therefore be called from a thread that has a looper.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Toast.makeText(NetTelnet.context, "服务器没有启动或地址设置不正确", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    static class Task extends TimerTask {
        private final Timer timer;

        Task(Timer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            // Called from the running task, cancel lets this run finish and then ends the thread.
            timer.cancel();
            try {
                // Success only means the port accepted a connection. The socket is closed at once
                // and nothing is sent.
                Socket socket = new Socket(host, port);
                socket.close();
            } catch (Exception e) {
                // Any failure, including an unknown host, posts message 0 to raise the toast.
                handler.sendEmptyMessage(0);
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
