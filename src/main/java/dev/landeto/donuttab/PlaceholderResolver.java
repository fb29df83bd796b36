/*
 * Fills %player% and %online% for one player, then turns lowercase &-codes into section-sign
 * codes; colorize also works on its own.
 */
package dev.landeto.donuttab;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// NametagManager fills %luckperms_prefix%.
public final class PlaceholderResolver {

    private PlaceholderResolver() {
    }

    public static String resolve(String text, Player player) {
        String filled = text.replace("%player%", player.getName())
                .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
        return colorize(filled);
    }

    // Other & signs stay as typed.
    public static String colorize(String text) {
        // Example: "&c[Admin] &C" becomes "§c[Admin] &C", since only lowercase codes match.
        return text.replaceAll("&([0-9a-fk-or])", "§$1");
    }
}
