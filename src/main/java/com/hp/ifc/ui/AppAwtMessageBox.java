package com.hp.ifc.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal AWT message box with an OK button.
 */
public final class AppAwtMessageBox {
	/** The type of an error message. */
	public static final int ERROR = 1;

	private AppAwtMessageBox() {}

	/**
	 * Shows the message and waits until it is closed. Without a display the message goes to
	 * standard error.
	 * @param type ERROR for an error message
	 * @param message the text
	 */
	public static void show(int type, String message) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(message);
			return;
		}
		Frame owner = new Frame();
		final Dialog box = new Dialog(owner, type == ERROR ? "Error" : "Message", true);
		Button ok = new Button("OK");

		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				box.dispose();
			}
		});
		box.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				box.dispose();
			}
		});
		box.add(new Label(message), BorderLayout.CENTER);
		box.add(ok, BorderLayout.SOUTH);
		box.pack();
		box.setLocationRelativeTo(null);
		box.setVisible(true);
		owner.dispose();
	}
}
