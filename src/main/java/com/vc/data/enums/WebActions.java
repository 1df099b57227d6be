/*
 * Parses a web command string into an action and a target number. A string without "&" is a plain
 * call. Otherwise the string is split on "&" into a number, a command and, for bans, an abuse
 * flag, which are matched against fixed command strings. Commands that change the address book or
 * ban state are accepted only when activeOnly is true.
 */
package com.vc.data.enums;

import android.util.Pair;

public enum WebActions {
	CHAT,
	CALL,
	HISTORY,
	UNKNOWN,
	CONFERENCE,
	ADD_TO_AB,
	REMOVE_FROM_AB,
	BAN,
	UNBAN,
	BAN_ABUSE,
	PROFILE,
	;
	
	/**
	 * The one shared result for every rejected input: UNKNOWN with an empty string.
	 */
	private static final Pair< WebActions, String > UNKNOWN_ACTION = new Pair< WebActions, String >( UNKNOWN, "" );
	
	public static Pair< WebActions, String > getWebActionCommand( String webCommand, boolean activeOnly )
    {
        if( webCommand == null ) return UNKNOWN_ACTION;
        
        // Only the ends are trimmed. So " 777 " becomes a CALL to "777", but "12345& do=chat"
        // keeps its inner space and matches no command.
        webCommand = webCommand.trim();
        if ( webCommand.length() == 0 ) return UNKNOWN_ACTION;

        if ( !webCommand.contains( "&" ) ) return new Pair< WebActions, String >( CALL, webCommand );
        
        // split drops trailing empty parts, so "123&" yields a single part and ends as UNKNOWN.
        // "&do=chat" yields an empty first part and is rejected below.
        String[] mas = webCommand.split( "&" );
        
        if( mas.length == 2 && mas[0] != null && mas[1] != null && mas[0].length() > 0 && mas[1].length() > 0 )
        {
            final String number = mas[0];
            final String command = mas[1];
            
            // Matching is exact and case-sensitive, e.g. "12345&do=chat" gives (CHAT, "12345").
            if( command.equals( "conftype=multi" ) )
            {
                // Conference targets get the literal prefix backslash, c, backslash in front of
                // the number.
                return new Pair< WebActions, String >( CONFERENCE, "\\c\\" + number );
            }
            else if( command.equals( "conftype=hotquery" ) )
            {
                return new Pair< WebActions, String >( CALL, number );
            }
            else if( command.equals( "do=chat" ) )
            {
                return new Pair< WebActions, String >( CHAT, number );
            }
            else if( command.equals( "do=history" ) )
            {
                return new Pair< WebActions, String >( HISTORY, number );
            }
            else if ( command.equals( "do=profile" ) )
            {
            	return new Pair< WebActions, String >( PROFILE, number );
            }
            else if( activeOnly )
            {
                if( command.equals( "do=add_to_addressbook" ) )
                {
                    return new Pair< WebActions, String >( ADD_TO_AB, number );
                }
                else if( command.equals( "do=remove_from_addressbook" ) )
                {
                    return new Pair< WebActions, String >( REMOVE_FROM_AB, number );
                }
                else if( command.equals( "do=ban" ) )
                {
                    return new Pair< WebActions, String >( BAN, number );
                }
                else if( command.equals( "do=unban" ) )
                {
                    return new Pair< WebActions, String >( UNBAN, number );
                }
            }
        }
        else if( activeOnly && mas.length == 3 ) // ban command with an abuse flag
        {
            final String number = mas[0];
            final String command = mas[1];
            final String abusedParam = mas[2];
            if( number != null && command != null && abusedParam != null )
            {
                if( number.length() > 0 && command.length() > 0 && abusedParam.length() > 0 )
                {
                    final String fixedNumber = mas[0];
                    final String fixedCommand = mas[1];
                    final String fixedAbusedParam = mas[2];
                    
                    // For example, "12345&do=ban&abuse=1" gives (BAN_ABUSE, "12345") only when
                    // activeOnly is true. Any other third part falls through to UNKNOWN.
                    if( fixedCommand.equals( "do=ban" ) && fixedAbusedParam.equals( "abuse=1" ) )
                    {
                        return new Pair< WebActions, String >( BAN_ABUSE, fixedNumber );
                    }
                }
            }
        }
        
        return UNKNOWN_ACTION;
    }
}
