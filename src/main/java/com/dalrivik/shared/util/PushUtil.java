/*
 * Keeps pending push alerts in a static first-in, first-out queue and turns them into dialogs one
 * at a time. add stores each alert as a map of strings. Each generateAlert call removes the oldest
 * entry and builds a dialog that cannot be cancelled. It returns null once the queue is empty.
 */
package com.dalrivik.shared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class PushUtil {

	public static Queue<Map<String, String>> alertQueue = new LinkedList<Map<String, String>>();

	public static void add(String todo, String subject, String body, int id) {
		Map<String, String> mapper = new HashMap<String, String>();
		mapper.put("todo", todo);
		mapper.put("subject", subject);
		mapper.put("body", body);
		mapper.put("id", Integer.toString(id));
		PushUtil.alertQueue.add(mapper);
	}

	public static void clearQueue() {
		// Swaps in a new list instead of clearing the old one, so any reference still held to the
		// old queue keeps its entries.
		PushUtil.alertQueue = new LinkedList<Map<String, String>>();
	}

	public static AlertDialog.Builder generateAlert(Activity activity) {
		AlertDialog.Builder builder = null;

		if (!PushUtil.alertQueue.isEmpty()) {

			Map<String, String> m = PushUtil.alertQueue.poll();

			builder = new AlertDialog.Builder(activity)
					.setTitle(m.get("subject") == null ? ""
							: m.get("subject"))
					.setMessage(m.get("body") == null ? "" : m.get("body"))
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).setCancelable(false);
		}

		return builder;
	}
}
