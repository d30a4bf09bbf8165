/*
 * Lists four beasts, each with an id, a display title, a health value and the echo types it can
 * drop; AZURE_DRAGON alone has 2000 health and six drops, and every list includes LEAP.
 */
package com.solbero.tendaysend.echo;

import java.util.List;

public enum DivineBeast {
VERMILION("vermilion","朱雀",1500,List.of(EchoType.PUPPET,EchoType.SOUL_TETHER,EchoType.MIND_SEIZE,EchoType.LEAP)),
WHITE_TIGER("white_tiger","白虎",1500,List.of(EchoType.EXPLOSIVE,EchoType.VERDURE,EchoType.WIND,EchoType.LEAP)),
BLACK_TORTOISE("black_tortoise","玄武",1500,List.of(EchoType.IMMORTAL,EchoType.PICKPOCKET,EchoType.FORGET_SORROW,EchoType.LEAP)),
AZURE_DRAGON("azure_dragon","青龙",2000,List.of(EchoType.MIND_SEIZE,EchoType.HEAVENLY_VIGOR,EchoType.THUNDER,EchoType.SPIRIT_HEARING,EchoType.SILENCE,EchoType.LEAP));
public final String id,title;public final int health;public final List<EchoType> drops;DivineBeast(String id,String title,int health,List<EchoType> drops){this.id=id;this.title=title;this.health=health;this.drops=drops;}}
