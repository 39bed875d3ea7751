/*
 * Turns the semicolon-separated "name" field of a JSON object into a list of action commands. Each
 * command holds its parsed action and an optional argument array. A separate step takes a command
 * whose three arguments begin with "tid" and saves the other two through the tid storage.
 */
package app.command;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import env.AppEnvironment;
import storage.TidStorage;

public final class ActionCommand {
    public com.alipay.sdk.m.v.a action;
    public String[] args;

    public static ArrayList parseCommands(JSONObject json) {
        ArrayList commands = new ArrayList();
        if (json == null) {
            return commands;
        }
        String names = json.optString("name", "");
        // A missing or empty name gives no parts, so an empty list is returned; split also drops
        // trailing empty entries.
        String[] parts = TextUtils.isEmpty(names) ? null : names.split(";");
        if (parts == null) {
            return commands;
        }
        for (int i = 0; i < parts.length; i++) {
            com.alipay.sdk.m.v.a parsedAction = com.alipay.sdk.m.v.a.a(parts[i]);
            // Entries that parse to None are skipped, so the list can be shorter than the number
            // of parts.
            if (parsedAction != com.alipay.sdk.m.v.a.None) {
                ActionCommand actionCommand = new ActionCommand();
                actionCommand.action = parsedAction;
                String[] parsedArgs = null;
                ArrayList argList = new ArrayList();
                String command = parts[i];
                int open = command.indexOf("(");
                int close = command.lastIndexOf(")");
                // Arguments are given as a quoted, comma-separated list inside parentheses
                if (open != -1 && close != -1 && close > open) {
                    // The -1 limit keeps trailing empty arguments; for example the text "'a', 'b'"
                    // splits into "'a" and "b'", which become a and b once quotes are removed.
                    for (String arg : command.substring(open + 1, close).split("' *, *'", -1)) {
                        argList.add(arg.trim().replaceAll("'", "").replaceAll("\"", ""));
                    }
                    parsedArgs = (String[]) argList.toArray(new String[0]);
                }
                actionCommand.args = parsedArgs;
                commands.add(actionCommand);
            }
        }
        return commands;
    }

    public static void applyTidCommand(ActionCommand actionCommand) {
        String[] commandArgs = actionCommand.args;
        // Only a command with exactly three arguments, the first equal to "tid" and the other two
        // non-empty, reaches storage; a command with no parentheses has null args and does
        // nothing.
        if (commandArgs == null || commandArgs.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", commandArgs[0])) {
            TidStorage tidStorage = TidStorage.getInstance(AppEnvironment.getInstance().context);
            if (!TextUtils.isEmpty(commandArgs[1]) && !TextUtils.isEmpty(commandArgs[2])) {
                tidStorage.save(commandArgs[1], commandArgs[2]);
            }
        }
    }
}
