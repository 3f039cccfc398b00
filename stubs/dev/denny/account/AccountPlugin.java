// Stand-in for the account plug-in, which is not here.
package dev.denny.account;

import cn.nukkit.event.EventHandler;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerCreationEvent;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.utils.Config;

import dev.denny.account.player.Gamer;

import java.io.File;

public class AccountPlugin extends PluginBase implements Listener {

    public static Config ranks;

    @Override
    public void onEnable() {
        ranks = new Config(new File(getDataFolder(), "ranks.yml"), Config.YAML);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerCreation(PlayerCreationEvent event) {
        event.setPlayerClass(Gamer.class);
    }
}
