/*
 * Holds the command word, code and "Burglar" prefix flag parsed from one SMS.
 */
package jp.velberia.kmsplus.burglar;

class BurglarCommand {

    final BurglarSmsHandler owner;
    String command;
    String code;
    boolean prefixed;

    BurglarCommand(BurglarSmsHandler burglarSmsHandler) {
        this.owner = burglarSmsHandler;
    }
}
