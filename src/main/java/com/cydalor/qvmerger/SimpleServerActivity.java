/*
 * Screen for a simple file server over Wi-Fi. The start button checks the destination directory,
 * turns Wi-Fi on if needed, shows the device's http address on port 8080, and starts
 * HttpServerService with action_service_start and the directory as www_root. The stop button asks
 * for confirmation first. The back button and the back key both return to MainActivity and finish
 * this activity.
 */
package com.cydalor.qvmerger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalor.qvmerger.net.HttpServerService;

public class SimpleServerActivity extends BaseActivity implements View.OnClickListener {
    private Button startButton = null;
    private Button stopButton = null;
    private Button backButton = null;
    private TextView addressView = null;

    /**
     * Starts MainActivity and finishes this one so it leaves the back stack.
     */
    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_startserver: {
                String wwwRoot = this.getDestDir();
                // An empty or whitespace-only directory shows a toast and starts nothing.
                if (wwwRoot == null || "".equals(wwwRoot.trim())) {
                    Toast.makeText(this, R.string.dirnotexists, Toast.LENGTH_SHORT).show();
                    return;
                }

                WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                if (!wifi.isWifiEnabled()) {
                    // Only requests Wi-Fi; the address is read right after, and with no connection
                    // it reads 0, which shows as 0.0.0.0.
                    wifi.setWifiEnabled(true);
                }
                WifiInfo wifiinfo = wifi.getConnectionInfo();
                int i = wifiinfo.getIpAddress();
                // The lowest byte is the first octet. Example: 0x0501A8C0 gives 192.168.1.5.
                String addr = (i & 0xFF) + "." + ((i >> 8) & 0xFF)
                        + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
                addressView.setText("http://" + addr + ":8080");

                Intent service = new Intent(this, HttpServerService.class);
                service.setAction("action_service_start");
                service.putExtra("www_root", wwwRoot);
                // Starting an already running service delivers another start command to it.
                this.startService(service);
            }
                break;
            case R.id.button_stopserver: {
                // Confirming goes to StopServiceClickListener; cancel only closes the dialog.
                new AlertDialog.Builder(this).setMessage(R.string.stopservertips)
                        .setPositiveButton(R.string.ok, new StopServiceClickListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
            }
                break;
            case R.id.button_back:
                returnToMain();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_server);
        startButton = (Button) this.findViewById(R.id.button_startserver);
        startButton.setOnClickListener(this);
        stopButton = (Button) this.findViewById(R.id.button_stopserver);
        stopButton.setOnClickListener(this);
        backButton = (Button) this.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        // onClick writes the address into this view, so it must be bound here.
        addressView = (TextView) this.findViewById(R.id.textView_server);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            returnToMain();
            return true;
        }
        return false;
    }

}
