/*
 * Plugin entry point that wires up the rank listener, the shared RankManager and the setrank
 * command, and exposes the instance and manager through static getters.
 */
package dev.denny.rank;

import cn.nukkit.plugin.PluginBase;

import dev.denny.rank.command.SetRankCommand;
import dev.denny.rank.utils.RankManager;

public class RankPlugin extends PluginBase {

    private static RankPlugin instance;
    public static RankManager manager;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new EventListener(), this);

        instance = this;
        // Must run before the command is built, because SetRankCommand's constructor registers its
        // permission with this manager.
        manager = new RankManager();

        getServer().getCommandMap().register("", new SetRankCommand());
    }

    public static RankPlugin getInstance(){
        return instance;
    }

    public static RankManager getManager(){
        return manager;
    }
}
