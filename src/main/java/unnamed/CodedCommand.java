/*
 * An LCDUI Command that also carries a short code, which is -1 unless set; the two-argument
 * constructor makes an OK command of priority 1.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import calrarel.CalraRel;

public final class CodedCommand extends javax.microedition.lcdui.Command {
	short code = -1;

	static {CalraRel.classLoaded("ak");}	public CodedCommand(String commandName, short code) {
		this(commandName, code, Command.OK, 1);
	}

	public CodedCommand(String string, short code, int type, int priority) {
		super(string, type, priority);
		this.code = code;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ak");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
