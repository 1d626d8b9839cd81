/*
 * Generates random genetic strings of fixed length over the letters A, C, G and T. Two overloads
 * accept Java's Random or Minecraft's RandomSource and run identical logic.
 */
package net.gallavo.jurassicreborn.common.genetics;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class GeneticsHelper {
    public static final int GENETICS_LENGTH = 30;

    public static String randomGenetics(Random random) {
        String genetics = "";

        for (int i = 0; i < GENETICS_LENGTH; i++) {
            // Each position draws nextInt(4) and maps 0 to A, 1 to C, 2 to G and 3 to T, so each
            // letter is equally likely. For example, draws of 2, 0 and 3 begin the string "GAT".
            switch (random.nextInt(4)) {
                case 0:
                    genetics += "A";
                    break;
                case 1:
                    genetics += "C";
                    break;
                case 2:
                    genetics += "G";
                    break;
                case 3:
                    genetics += "T";
                    break;
                default:
                    break;
            }
        }

        // Always exactly GENETICS_LENGTH (30) characters.
        return genetics;
    }

    public static String randomGenetics(RandomSource random) {
        String genetics = "";

        for (int i = 0; i < GENETICS_LENGTH; i++) {
            switch (random.nextInt(4)) {
                case 0:
                    genetics += "A";
                    break;
                case 1:
                    genetics += "C";
                    break;
                case 2:
                    genetics += "G";
                    break;
                case 3:
                    genetics += "T";
                    break;
                default:
                    break;
            }
        }

        return genetics;
    }
}
