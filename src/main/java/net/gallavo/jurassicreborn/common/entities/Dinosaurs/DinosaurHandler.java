/*
 * Defines every species as a static constant built by a setter chain and decides which of them are
 * listed and in what order. Static fields run in textual order, then the static block adds
 * skeleton grids, so a species must be declared before anything that names it; INDOMINUS names
 * ALLOSAURUS and ALVAREZSAURUS as parents. doDinosInit copies EMPTY, SPECIES and HYBRIDS into
 * Dinosaur.DINOS and numbers them. The filter methods derive amber, marine and mammal lists from
 * SPECIES alone, so hybrids never appear in them.
 */
package net.gallavo.jurassicreborn.common.entities.Dinosaurs;

import java.util.List;

import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur.ContainmentRequirement;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur.Diet;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur.Intelligence;

/**
 * The species. Sizes are in blocks, ages in ticks (72000 ticks is three game days).
 */
public class DinosaurHandler {
    /**
     * marine() already gives this species AQUATIC containment, so no containment call follows.
     */
    public static final Dinosaur ALLIGATOR_GAR = new Dinosaur("Alligator_Gar").marine().size(1.2F, 0.6F).age(48_000)
            .diet(Diet.PISCIVORE).behaviour(Intelligence.LOW, 0, 1.3D).eggColors(0x6B7A4F, 0xC9B27C, 0x59663F, 0xB39E6B);
    /**
     * Hardness 0 means the HIGH fence keeps the configured hardness rather than a species limit.
     */
    public static final Dinosaur ALLOSAURUS = new Dinosaur("Allosaurus").size(1.8F, 3.0F).age(120_000)
            .diet(Diet.CARNIVORE).containment(ContainmentRequirement.HIGH, 0.0F).behaviour(Intelligence.HIGH, 1, 1.5D)
            .eggColors(0x9E6B3F, 0x4A2E1B, 0x8C7A5B, 0x5A4630);
    /**
     * pack(3) gives a hierarchy and a minimum group of 3.
     */
    public static final Dinosaur ALVAREZSAURUS = new Dinosaur("Alvarezsaurus").size(0.6F, 0.9F).age(48_000)
            .diet(Diet.CARNIVORE).behaviour(Intelligence.MEDIUM, 2, 1.6D).pack(3).eggColors(0xB08A5E, 0x6E4B2A, 0xA39575, 0x6B5E45);
    /**
     * The 3.0F hardness limit is a species limit, unlike the 0 used elsewhere. social(3) sets the
     * group size without a hierarchy.
     */
    public static final Dinosaur APATOSAURUS = new Dinosaur("Apatosaurus").size(4.0F, 6.0F).age(200_000)
            .containment(ContainmentRequirement.HIGH, 3.0F).behaviour(Intelligence.LOW, 0, 1.1D).social(3)
            .eggColors(0x7D8A6A, 0x4F5A40, 0x8F9A7E, 0x5E6650);
    /**
     * mammal() makes this species born live and keeps it out of the amber list.
     */
    public static final Dinosaur ARSINOITHERIUM = new Dinosaur("Arsinoitherium").mammal().size(2.0F, 2.2F).age(96_000)
            .containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.LOW, 0, 1.3D).social(2)
            .eggColors(0x5C4A3A, 0x3A2E24, 0x6E5C4A, 0x4A3D30);
    public static final Dinosaur ASTEROCERAS = new Dinosaur("Asteroceras").marine().size(0.5F, 0.5F).age(24_000)
            .diet(Diet.PISCIVORE).behaviour(Intelligence.LOW, 0, 1.0D).eggColors(0xD9C9A3, 0x8C6F4A, 0xE0D2B0, 0x9A7D58);
    public static final Dinosaur BEELZEBUFO = new Dinosaur("Beelzebufo").size(0.8F, 0.6F).age(36_000)
            .diet(Diet.CARNIVORE).behaviour(Intelligence.LOW, 2, 1.4D).eggColors(0x5E7A3A, 0xC2A24E, 0x6B8545, 0xB0934A);
    public static final Dinosaur BRACHIOSAURUS = new Dinosaur("Brachiosaurus").size(4.0F, 8.0F).age(220_000)
            .containment(ContainmentRequirement.HIGH, 3.0F).behaviour(Intelligence.LOW, 0, 1.1D).social(3)
            .eggColors(0x8A9A7A, 0x55604A, 0x9AA88C, 0x66705A);
    /**
     * Not in the static block's list, so getRecipe returns null for this species.
     */
    public static final Dinosaur ANKYLOSAURUS = new Dinosaur("Ankylosaurus").size(2.2F, 1.8F).age(120_000)
            .containment(ContainmentRequirement.HIGH, 0.0F).behaviour(Intelligence.LOW, 0, 1.1D)
            .eggColors(0x7A6A4A, 0x4A3F2A, 0x8A7B5C, 0x5A4E38);
    public static final Dinosaur CRASSIGYRINUS = new Dinosaur("Crassigyrinus").size(1.0F, 0.6F).age(36_000)
            .diet(Diet.PISCIVORE).behaviour(Intelligence.LOW, 0, 1.3D).eggColors(0x4F5E3A, 0x9AA05A, 0x5A6845, 0x8A9050);
    public static final Dinosaur DIPLOCAULUS = new Dinosaur("Diplocaulus").size(0.7F, 0.4F).age(24_000)
            .diet(Diet.PISCIVORE).behaviour(Intelligence.LOW, 0, 1.2D).eggColors(0x6A7A8A, 0xC0B090, 0x7A8A9A, 0xB0A080);
    public static final Dinosaur HADROSAURUS = new Dinosaur("Hadrosaurus").size(2.0F, 3.0F).age(96_000)
            .containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.LOW, 0, 1.3D).social(3)
            .eggColors(0x8A7A5A, 0x5A4A30, 0x9A8A6A, 0x6A5A40);
    // Wolf-sized, so the grown door-opener fits the doorway it opens.
    public static final Dinosaur HYAENODON = new Dinosaur("Hyaenodon").mammal().size(0.6F, 0.9F).age(60_000)
            .diet(Diet.CARNIVORE).containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.HIGH, 1, 1.6D)
            .pack(3).eggColors(0x6A5540, 0x2E241B, 0x7A6550, 0x3E3226);
    public static final Dinosaur MAWSONIA = new Dinosaur("Mawsonia").marine().size(1.6F, 0.8F).age(60_000)
            .diet(Diet.PISCIVORE).behaviour(Intelligence.LOW, 0, 1.3D).eggColors(0x3E5A6A, 0x9AB0B8, 0x4A6675, 0x8AA0A8);
    public static final Dinosaur MOGANOPTERUS = new Dinosaur("Moganopterus").size(1.6F, 1.6F).age(72_000)
            .diet(Diet.PISCIVORE).containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.LOW, 0, 1.4D)
            .social(2).eggColors(0xC0A080, 0x7A4A30, 0xD0B090, 0x8A5A40);
    /**
     * marine() leaves egg laying in place, so LIVE_BIRTH must be set explicitly.
     */
    public static final Dinosaur MOSASAURUS = new Dinosaur("Mosasaurus").marine().birth(Dinosaur.BirthType.LIVE_BIRTH)
            .size(4.0F, 2.0F).age(160_000).diet(Diet.CARNIVORE).behaviour(Intelligence.MEDIUM, 0, 1.5D)
            .eggColors(0x3A4A5A, 0xA0A8B0, 0x4A5A6A, 0x90989F);
    public static final Dinosaur OURANOSAURUS = new Dinosaur("Ouranosaurus").size(2.0F, 3.0F).age(96_000)
            .containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.LOW, 0, 1.3D).social(3)
            .eggColors(0x9A6A4A, 0xD0A060, 0xAA7A5A, 0xC09050);
    // Narrow enough for the grown leaper's arc to clear a 2-high wall 1.5 blocks off.
    public static final Dinosaur POSTOSUCHUS = new Dinosaur("Postosuchus").size(0.8F, 1.4F).age(72_000)
            .diet(Diet.CARNIVORE).containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.MEDIUM, 2, 1.5D)
            .eggColors(0x6A4A3A, 0xB08A5A, 0x7A5A4A, 0xA07A4A);
    public static final Dinosaur PTERANODON = new Dinosaur("Pteranodon").size(1.4F, 1.4F).age(72_000)
            .diet(Diet.PISCIVORE).containment(ContainmentRequirement.MEDIUM, 0.0F).behaviour(Intelligence.LOW, 0, 1.4D)
            .social(2).eggColors(0xD0B8A0, 0x8A3A2A, 0xE0C8B0, 0x9A4A3A);
    public static final Dinosaur TYLOSAURUS = new Dinosaur("Tylosaurus").marine().birth(Dinosaur.BirthType.LIVE_BIRTH)
            .size(3.5F, 1.8F).age(140_000).diet(Diet.CARNIVORE).behaviour(Intelligence.MEDIUM, 0, 1.5D)
            .eggColors(0x2E3E4E, 0xB0B8C0, 0x3E4E5E, 0xA0A8B0);
    // A hybrid of a large and a small theropod, as big and clever as the larger one.
    public static final Dinosaur INDOMINUS = new HybridDinosaur("Indominus", ALLOSAURUS, ALVAREZSAURUS).size(2.0F, 3.4F).age(140_000)
            .diet(Diet.CARNIVORE).containment(ContainmentRequirement.HIGH, 0.0F).behaviour(Intelligence.HIGH, 1, 1.6D)
            .eggColors(0xD8D8D0, 0x9A9A90, 0xE0E0D8, 0xA8A8A0);

    /**
     * The order here sets the ids: ALLIGATOR_GAR is 1 and TYLOSAURUS is 20. Inserting or
     * reordering an entry shifts every later id, including the hybrids that follow.
     */
    private static final List<Dinosaur> SPECIES = List.of(ALLIGATOR_GAR, ALLOSAURUS, ALVAREZSAURUS, APATOSAURUS,
            ARSINOITHERIUM, ASTEROCERAS, BEELZEBUFO, BRACHIOSAURUS, ANKYLOSAURUS, CRASSIGYRINUS, DIPLOCAULUS,
            HADROSAURUS, HYAENODON, MAWSONIA, MOGANOPTERUS, MOSASAURUS, OURANOSAURUS, POSTOSUCHUS, PTERANODON,
            TYLOSAURUS);
    // Made, never found, so no DNA source gives them.
    private static final List<Dinosaur> HYBRIDS = List.of(INDOMINUS);

    // The species with fossils have bones; each skeleton is a 3x3 grid of the one bone shape.
    static {
        // A single grid object is shared by all eight species below.
        Bone[][] skeleton = {{Bone.BONE, Bone.BONE, Bone.BONE}, {Bone.BONE, Bone.BONE, Bone.BONE}, {Bone.BONE, Bone.BONE, Bone.BONE}};
        // These eight are the only species given a skeleton; every other species, hybrids
        // included, keeps a null recipe.
        for (Dinosaur dinosaur : List.of(ALLIGATOR_GAR, ALLOSAURUS, ALVAREZSAURUS, APATOSAURUS, ARSINOITHERIUM, ASTEROCERAS,
                BEELZEBUFO, BRACHIOSAURUS)) {
            dinosaur.skeleton(skeleton);
        }
    }

    /**
     * Lists EMPTY (id 0) and every species in Dinosaur.DINOS and DINOSAUR_IDS. Safe to call again.
     */
    public static synchronized void doDinosInit() {
        // A non-empty DINOS means the lists are already filled. This check, under the class lock,
        // stops a second call from adding duplicates.
        if (!Dinosaur.DINOS.isEmpty()) {
            return;
        }
        // Added first, so EMPTY gets id 0.
        Dinosaur.DINOS.add(Dinosaur.EMPTY);
        Dinosaur.DINOS.addAll(SPECIES);
        // Hybrids come after all 20 species, so INDOMINUS gets id 21.
        Dinosaur.DINOS.addAll(HYBRIDS);
        // Each id is the species' index in DINOS, so DINOS.get(id) and DINOSAUR_IDS agree.
        for (int id = 0; id < Dinosaur.DINOS.size(); id++) {
            Dinosaur.DINOSAUR_IDS.put(Dinosaur.DINOS.get(id), id);
        }
    }

    /**
     * Land species whose blood a mosquito in amber could hold: neither marine nor mammal.
     */
    public static List<Dinosaur> getDinosaursFromAmber() {
        // Builds a new list on each call. From the 20 species, removing 5 marine and 2 mammal
        // species leaves 13, starting with ALLOSAURUS.
        return SPECIES.stream().filter(d -> !d.isMarineCreature() && !d.isMammal()).toList();
    }

    public static List<Dinosaur> getMarineCreatures() {
        // Gives ALLIGATOR_GAR, ASTEROCERAS, MAWSONIA, MOSASAURUS and TYLOSAURUS. CRASSIGYRINUS and
        // DIPLOCAULUS never call marine(), so they are not included.
        return SPECIES.stream().filter(Dinosaur::isMarineCreature).toList();
    }

    public static List<Dinosaur> getMammalCreatures() {
        // Gives ARSINOITHERIUM and HYAENODON.
        return SPECIES.stream().filter(Dinosaur::isMammal).toList();
    }
}
