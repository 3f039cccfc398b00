// Stand-in for the account plug-in, which is not here.
package dev.denny.account.player;

import dev.denny.account.AccountPlugin;
import dev.denny.account.event.AccountChangeDataEvent;

public class Account {

    private final Gamer gamer;
    private final AccountData data = new AccountData();

    public Account(Gamer gamer) {
        this.gamer = gamer;
        data.rank = AccountPlugin.ranks.getInt(gamer.getName());
    }

    public AccountData getData() {
        return data;
    }

    public void update(String reason) {
        AccountPlugin.ranks.set(gamer.getName(), data.rank);
        AccountPlugin.ranks.save();
        gamer.getServer().getPluginManager().callEvent(new AccountChangeDataEvent(gamer, reason));
    }
}
