/*
 * Tests the rank plugin by enabling a spied plugin against a mocked Nukkit server and capturing
 * the one listener and one command it registers. Each join builds a deep-stubbed Gamer whose
 * account data holds the given rank and whose permission checks go through a real PermissibleBase,
 * so attachments the plugin adds change hasPermission results. The tests then fire join, chat and
 * account-change events or run the command, and verify name tags, chat format, messages,
 * permissions and rank names. The enable step must run before each test, because the listener and
 * command fields are only filled from its captures.
 */
package dev.denny.rank;

import cn.nukkit.Server;
import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;
import cn.nukkit.command.SimpleCommandMap;
import cn.nukkit.event.player.PlayerChatEvent;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.permission.PermissibleBase;
import cn.nukkit.plugin.PluginManager;
import cn.nukkit.utils.Config;

import dev.denny.account.event.AccountChangeDataEvent;
import dev.denny.account.player.AccountData;
import dev.denny.account.player.Gamer;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class RankPluginTest {

    private final Server server = mock(Server.class);
    /**
     * A spy keeps the real plugin methods but lets getServer be overridden.
     */
    private final RankPlugin plugin = spy(RankPlugin.class);
    private EventListener listener;
    private Command command;

    @Before
    public void enable() throws Exception {
        // the server's timings and permissions reach it through Server.getInstance()
        Field instance = Server.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, server);
        // Any keyed config lookup answers with the default passed as its second argument.
        when(server.getConfig(anyString(), any())).then(call -> call.getArgument(1));
        when(server.getConfig()).thenReturn(new Config());
        when(server.getPluginManager()).thenReturn(mock(PluginManager.class));
        when(server.getCommandMap()).thenReturn(mock(SimpleCommandMap.class));
        // doReturn is used because when(plugin.getServer()) would call the real method on the spy.
        doReturn(server).when(plugin).getServer();
        // In Nukkit's PluginBase, switching to enabled runs onEnable, which does the registration
        // captured below.
        plugin.setEnabled(true);

        ArgumentCaptor<EventListener> listeners = ArgumentCaptor.forClass(EventListener.class);
        // verify defaults to exactly one call, so a second listener registration would fail here.
        verify(server.getPluginManager()).registerEvents(listeners.capture(), eq(plugin));
        listener = listeners.getValue();
        ArgumentCaptor<Command> commands = ArgumentCaptor.forClass(Command.class);
        verify(server.getCommandMap()).register(eq(""), commands.capture());
        command = commands.getValue();
    }

    private Gamer join(String name, int rank) {
        // Deep stubs return the same Account mock on every getAccount call, so later
        // verify(bob.getAccount()) and rank edits see one object.
        Gamer gamer = mock(Gamer.class, RETURNS_DEEP_STUBS);
        AccountData data = new AccountData();
        data.rank = rank;
        PermissibleBase permissions = new PermissibleBase(null);
        when(gamer.getName()).thenReturn(name);
        when(gamer.getAccount().getData()).thenReturn(data);
        when(gamer.isPlayer()).thenReturn(true);
        when(gamer.getServer()).thenReturn(server);
        // Names that never joined, such as Carl, stay unstubbed and resolve to null.
        when(server.getPlayer(name)).thenReturn(gamer);
        when(gamer.addAttachment(plugin)).then(call -> permissions.addAttachment(plugin));
        when(gamer.hasPermission(anyString())).then(call -> permissions.hasPermission((String) call.getArgument(0)));
        listener.onPlayerJoin(new PlayerJoinEvent(gamer, ""));
        return gamer;
    }

    @Test
    public void enableRegistersListenerAndCommand() {
        assertNotNull(listener);
        assertEquals("setrank", command.getName());
    }

    @Test
    public void joinSetsNameTagAndPermissionByRank() {
        Gamer alice = join("Alice", 9);
        verify(alice).setNameTag("§cАдминистратор§f Alice");
        assertTrue(alice.hasPermission("command.setrank.use"));
        // Rank 9 grants the permission and rank 8 does not, fixing the threshold between them.
        assertFalse(join("Bob", 8).hasPermission("command.setrank.use"));
    }

    @Test
    public void rankChangeRefreshesNameTagAndPermission() {
        Gamer bob = join("Bob", 9);
        // This edits the shared AccountData, which the plugin reads again on refresh.
        bob.getAccount().getData().rank = 0;
        // The reason "money" must not trigger a refresh; only "rank" does.
        listener.onAccountChangeData(new AccountChangeDataEvent(bob, "money"));
        verify(bob, never()).setNameTag("§7Игрок Bob");

        listener.onAccountChangeData(new AccountChangeDataEvent(bob, "rank"));
        verify(bob).setNameTag("§7Игрок Bob");
        assertFalse(bob.hasPermission("command.setrank.use"));
        // Join already added one attachment, so the once-only check means the refresh must reuse
        // it rather than attach again.
        verify(bob).addAttachment(plugin);
    }

    @Test
    public void chatShowsRankNameAndColour() {
        PlayerChatEvent event = new PlayerChatEvent(join("Alice", 9), "hi");
        listener.onPlayerChat(event);
        assertEquals("§cАдминистратор§f Alice: §fhi", event.getFormat());
    }

    @Test
    public void setRankChangesOnlinePlayersRank() {
        Gamer alice = join("Alice", 9);
        Gamer bob = join("Bob", 0);
        assertTrue(command.execute(alice, "setrank", new String[]{"Bob", "5"}));
        assertEquals(5, bob.getAccount().getData().getRank());
        // The account is a mock, so update fires no event here; only the call and its reason are
        // checked.
        verify(bob.getAccount()).update("rank");
        verify(bob).sendMessage("> §aТвои §fправа были изменены");
        verify(alice).sendMessage("> §aТы §fизменил права §aBob§f(он есть на сервере)");
    }

    /**
     * A refusal must both return false and send exactly this message.
     */
    private void refused(CommandSender sender, String message, String... args) {
        assertFalse(command.execute(sender, "setrank", args));
        verify(sender).sendMessage(message);
    }

    @Test
    public void setRankRefusals() {
        Gamer alice = join("Alice", 9);
        // A plain CommandSender is not a player and is refused first.
        refused(mock(CommandSender.class), "> Команду можно использовать только в игре!", "Bob", "5");
        refused(join("Bob", 8), "> Недостаточно прав!", "Alice", "5");
        // With only one argument the usage text is sent back.
        refused(alice, command.getUsage(), "Bob");
        refused(alice, "> Ранг не может быть строкой", "Alice", "five");
        refused(alice, "> Такого игрока нет на сервере!", "Carl", "5");
    }

    @Test
    public void rankNamesAndColours() {
        assertEquals("§7Игрок", RankPlugin.getManager().getRankName(join("A", 0).getAccount()));
        // Rank 11 has no name and maps to the error label.
        assertEquals("§cОшибка", RankPlugin.getManager().getRankName(join("B", 11).getAccount()));
        assertEquals("§7", RankPlugin.getManager().getColorMessage(join("C", 0)));
        // Rank 0 chats in grey (§7) and rank 1 in white (§f).
        assertEquals("§f", RankPlugin.getManager().getColorMessage(join("D", 1)));
    }
}
