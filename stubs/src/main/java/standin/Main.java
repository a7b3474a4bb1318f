// Stand-in game's launcher: starts the stand-in game with the mod of one loader (see Game) and
// plays it from standard input, one command a line, printing what happened; it stops at the end
// of input. Commands: mount, key <mapping> down|up, look <yaw> <pitch>, tick [n], state.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class Main {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: standin.Main fabric|neoforge [--server]");
            System.exit(2);
        }
        boolean dedicated = args.length > 1 && args[1].equals("--server");
        Game game = Game.start(args[0], dedicated);
        if (!dedicated) game.join();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "mount" -> game.mount();
                    case "key" -> {
                        if (!game.key(words[1], words[2].equals("down"))) System.out.println("no bound key mapping " + words[1]);
                    }
                    case "look" -> game.look(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    case "tick" -> game.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    case "state" -> { }
                    default -> System.out.println("unknown command: " + words[0]);
                }
                if (!words[0].isEmpty()) printState(game);
            } catch (RuntimeException e) {
                System.out.println("cannot " + line + ": " + e);
            }
        }
    }

    private static void printState(Game game) {
        var ghast = game.client != null ? game.clientGhast() : game.ghast;
        System.out.printf("ghast at %s moving %s, scale %.2f, AI %s%n", ghast.position(), ghast.getDeltaMovement(), ghast.getScale(), game.ghast.isNoAi() ? "off" : "on");
        if (game.client == null) return;
        var player = game.player;
        System.out.printf("player %s, reach %.2f, break speed %.2f%n", player.getVehicle() != null ? "riding the ghast" : "on foot",
                player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE), player.getAttributeValue(Attributes.BLOCK_BREAK_SPEED));
        System.out.printf("overlay: %s; screen: %s%n", game.client.overlayMessage, game.client.screen == null ? "none" : game.client.screen.getTitle());
    }
}
