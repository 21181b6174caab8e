/*
 * Stand-in for Bukkit's ChatColor: the colours used, and the colour codes' translation.
 */
package org.bukkit;

/**
 * This stub lacks most of Bukkit's colours.
 */
public enum ChatColor {
	DARK_BLUE('1'), DARK_RED('4'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	// Each altColorChar that comes before a colour or format code becomes the section sign.
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] b = text.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
				b[i] = '\u00A7';
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}
}
