/*
 * Shows a short toast, either on a caller-supplied context or on the application object from
 * AppModel, so code without a context can still show messages.
 */
package net.bravevel.zb.utils;

import android.content.Context;
import android.widget.Toast;

import net.bravevel.zb.model.AppModel;

public class ToastUtils {

	public static void showToast(Context context, String mes) {
		Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String mes) {
		Toast.makeText(AppModel.getApplication(), mes, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int mes) {
		Toast.makeText(AppModel.getApplication(), mes, Toast.LENGTH_SHORT).show();
	}

	public static void showNetWorkError() {
		ToastUtils.showToast("网络不给力");
	}

}
