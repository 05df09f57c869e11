/*
 * Signals a Telegram-related failure with a fixed empty target and the given message.
 */
package systems.solririx.flaw.exception;

import systems.solririx.shared.exceptions.StandardException;

public class TelegramFlawException extends StandardException {
    public TelegramFlawException(String s) {
        super("", s);
    }
}
