// Stand-in for the account plug-in, which is not here.
package dev.denny.account.player;

import cn.nukkit.Player;
import cn.nukkit.network.SourceInterface;

import java.net.InetSocketAddress;

public class Gamer extends Player {

    private Account account;

    public Gamer(SourceInterface interfaz, Long clientID, InetSocketAddress socketAddress) {
        super(interfaz, clientID, socketAddress);
    }

    public Account getAccount() {
        if (account == null) {
            account = new Account(this);
        }
        return account;
    }
}
