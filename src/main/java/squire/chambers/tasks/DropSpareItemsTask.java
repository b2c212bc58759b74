package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task
{

    int count = 0;

    private final SquireChambersPlugin plugin;

    boolean active = false;

    private static String[] strings;

    static
    {
        initStrings();
    }

    @Inject
    public DropSpareItemsTask( final SquireChambersPlugin plugin )
    {
        this.plugin = plugin;
    }

    @Override
    public boolean run()
    {
        if ( !RaidState.isInRaid() || !RaidState.hasLeaderStarted() )
        {
            return false;
        }

        final Player localPlayer = Players.getLocal();
        if ( localPlayer == null )
        {
            return false;
        }

        final Room room = plugin.getCurrentRoom();
        if ( plugin.getCurrentRoom() == null || !plugin.getCurrentRoom().containsLocatable( localPlayer ) )
        {
            return false;
        }

        if ( Inventory.contains( 229 ))
        {
            Inventory.dropAll( 229 );
            return true;
        }

        if ( Inventory.contains( 590 ) )
        {
            if ( room.getTemplate() != RoomType.ICE_DEMON )
            {
                Inventory.dropAll( 590 );
                return true;
            }

            final int neededLogs = ( 54  - plugin.getIceDemonProgress() ) + ( ( 100 - Skills.getLevel( Skill.WOODCUTTING ) ) / 5 );
            if ( neededLogs <= 0 )
            {
                Inventory.dropAll( 590 );
                return true;
            }
        }

        if ( Inventory.contains( 20799 ) && room.getTemplate() != RoomType.ICE_DEMON )
        {
            Inventory.dropAll( 20799 );
            return true;
        }

        if ( Inventory.contains( 1351 ) )
        {
            if ( room.getTemplate() != RoomType.ICE_DEMON && room.getTemplate() != RoomType.MUTTADILES )
            {
                Inventory.dropAll( 1351 );
                return true;
            }
            else if ( room.getTemplate() == RoomType.ICE_DEMON )
            {
                final int neededLogs = ( 54  - plugin.getIceDemonProgress() ) + ( ( 100 - Skills.getLevel( Skill.WOODCUTTING ) ) / 5 );
                if ( neededLogs <= 0 )
                {
                    Inventory.dropAll( 1351 );
                    return true;
                }
            }
        }

        if ( Inventory.contains( 20885 ) && room.getTemplate() != RoomType.THIEVING )
        {
            Inventory.dropAll( 20885 );
            return true;
        }

        if ( Inventory.contains( 20995, 20994, 20993 ) )
        {
            Inventory.dropAll( 20995, 20994, 20993 );
            return true;
        }

        if ( Inventory.contains( 20906, 20903 ) && room.getTemplate() != RoomType.END )
        {
            Inventory.dropAll( 20906, 20903 );
            return true;
        }

        if ( Inventory.contains( 2347 ) && room.getTemplate() != RoomType.CRABS )
        {
            Inventory.dropAll( 2347 );
            return true;
        }

        return false;
    }

    protected boolean interactWithMatchingItem()
    {
        final Item matchingItem = Inventory.getFirst( item ->
                item.getName().startsWith( strings[1] ) &&
                        item.hasAction( strings[2] ) );
        if ( matchingItem == null )
        {
            return false;
        }

        matchingItem.interact( strings[0] );
        sleep( 2 );

        return true;
    }

    private static void initStrings()
    {
        strings = new String[3];
        strings[0] = xorDecrypt( "", "" );
        strings[1] = desDecrypt( "", "" );
        strings[2] = desDecrypt( "", "" );
    }

    // Base64-decodes the input and XORs it with the key, repeated cyclically
    private static String xorDecrypt( String encoded, final String key )
    {
        encoded = new String( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ), StandardCharsets.UTF_8 );
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for ( final char c : encoded.toCharArray() )
        {
            decoded.append( (char) ( c ^ keyChars[keyIndex % keyChars.length] ) );
            keyIndex++;
        }
        return String.valueOf( decoded );
    }

    // DES key is derived from the first 8 bytes of the key's digest
    private static String desDecrypt( final String encoded, final String key )
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec( Arrays.copyOf( MessageDigest.getInstance( "" )
                    .digest( key.getBytes( StandardCharsets.UTF_8 ) ), 8 ), "DES" );
            final Cipher cipher = Cipher.getInstance( "DES" );
            cipher.init( Cipher.DECRYPT_MODE, keySpec );
            return new String( cipher.doFinal( Base64.getDecoder()
                    .decode( encoded.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
        }
        catch ( final Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }
}
