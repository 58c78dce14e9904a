/*
 * Logs network connectivity changes as status rows: each broadcast closes the record returned by
 * FindUnNormal(0) and then adds one new row with status 0, so every broadcast both ends one period
 * and starts the next.
 */
package com.dorlevex.expresscouriers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorlevex.dao.NetStatusDAO;
import com.dorlevex.frags.OrderFrgt;
import com.dorlevex.model.NetWorkStatus;

public class ConnectionChangeReceiver extends BroadcastReceiver
{
	NetStatusDAO netstatus = new NetStatusDAO(AppContext.getInstance());
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo(); 
        if (mNetworkInfo != null && mNetworkInfo.isAvailable())
        { 
           OrderFrgt.hideNetworkTips();
           NetWorkStatus entity = netstatus.FindUnNormal(0);
           entity.setEtime(System.currentTimeMillis());
           entity.setIstatus(2);
           netstatus.Update(entity);
        }
        else
        { 
        	// Disconnected: show the notice and close the open record with status 1.
        	OrderFrgt.showNetworkTips();
        	NetWorkStatus entity = netstatus.FindUnNormal(0);
            entity.setEtime(System.currentTimeMillis());
            entity.setIstatus(1);
            netstatus.Update(entity);
        }
        // The new row starts and ends now, with status 0 and update flag 0; the next broadcast
        // closes whatever FindUnNormal(0) then returns.
        NetWorkStatus newentity = new NetWorkStatus();
        newentity.setStime(System.currentTimeMillis());
        newentity.setEtime(System.currentTimeMillis());
        newentity.setIupdate(0);
        newentity.setIstatus(0);
        newentity.setRemark("");
        netstatus.Add(newentity);
	}
}
