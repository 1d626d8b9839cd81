/*
 * Holds one species' fixed traits (size, growth time, birth, containment, intelligence, diet, egg
 * colours and skeleton grid) and the shared registry of species. Species are built by chaining the
 * package-private setters, each of which overwrites a field and returns the same object. After
 * construction, the species are registered into DINOS and DINOSAUR_IDS, and getDinosaurByName
 * searches them. The nested enums carry per-tier data: Intelligence holds escape abilities and
 * numbers, and Diet holds the food types each diet accepts.
 */
package net.gallavo.jurassicreborn.common.entities.Dinosaurs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.gallavo.jurassicreborn.common.entities.EntityUtils.FoodType;

/**
 * A species definition, not the entity. Instances are compared by identity; DinosaurHandler
 * creates them and doDinosInit lists them in DINOS and DINOSAUR_IDS.
 */
public class Dinosaur {
    /**
     * Stays empty until doDinosInit fills it, and its order is the id order, so index 0 is EMPTY.
     */
    public static final List<Dinosaur> DINOS = new ArrayList<>();
    /**
     * Dinosaur does not override equals or hashCode, so keys match by identity. The LinkedHashMap
     * iterates in id order because ids are put in ascending order.
     */
    public static final Map<Dinosaur, Integer> DINOSAUR_IDS = new LinkedHashMap<>();
    /**
     * Keeps every default below and is the result for any name no listed species matches.
     */
    public static final Dinosaur EMPTY = new Dinosaur("Empty");

    private final String name;
    private boolean marineCreature;
    private boolean mammal;
    /**
     * Species that never call size stay 1 by 1 block.
     */
    private float adultSizeX = 1.0F;
    private float adultSizeY = 1.0F;
    /**
     * 72_000 ticks applies when a species never calls age.
     */
    private int maximumAge = 72_000;
    private Class<?> dinosaurClass;
    /**
     * Defaults to egg laying; mammal() switches this to LIVE_BIRTH, and birth() can set it
     * directly.
     */
    private BirthType birthType = BirthType.EGG_LAYING;
    private ContainmentRequirement containmentRequirement = ContainmentRequirement.LOW;
    private int jumpHeight;
    private Intelligence intelligence = Intelligence.LOW;
    private boolean packHierarchy;
    private int minimumSocialGroup = 1;
    /**
     * Stays 0 unless containment() is called. By the getter's rule, 0 means no species limit.
     */
    private float maxBreakableBlockHardness;
    private double attackSpeed = 1.2D;
    private Diet diet = Diet.HERBIVORE;
    private int eggPrimaryColorMale;
    private int eggSecondaryColorMale;
    private int eggPrimaryColorFemale;
    private int eggSecondaryColorFemale;
    /**
     * Stays null unless skeleton() is called.
     */
    private Bone[][] recipe;

    public Dinosaur(String name) {
        this.name = name;
    }

    /**
     * Names match without case, and "_" and " " count as the same, so "alligator gar" finds
     * "Alligator_Gar". Unknown names give EMPTY.
     */
    public static Dinosaur getDinosaurByName(String name) {
        // Both sides are normalized the same way. For example, "alligator gar" and "Alligator_Gar"
        // both become "alligator_gar".
        String key = normalize(name);
        // Scans in id order and returns the first match. Before doDinosInit has run, DINOS is
        // empty, so every name gives EMPTY.
        for (Dinosaur dinosaur : DINOS) {
            if (normalize(dinosaur.getName()).equals(key)) {
                return dinosaur;
            }
        }
        return EMPTY;
    }

    private static String normalize(String name) {
        // Trims before lowercasing, so " Allosaurus " also matches. Locale.ROOT keeps case mapping
        // independent of the system locale. Only spaces are rewritten, and underscores are left as
        // they are.
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    // Builder-style setters used by DinosaurHandler.
    Dinosaur size(float width, float height) {
        // A later call in the same chain overwrites an earlier one, so call order decides the
        // result (see marine and containment).
        this.adultSizeX = width;
        this.adultSizeY = height;
        return this;
    }

    Dinosaur marine() {
        this.marineCreature = true;
        // Sets AQUATIC containment, so a containment() call later in the chain would replace it.
        // Birth type is left as it is, which is why live-bearing marine species also call birth().
        this.containmentRequirement = ContainmentRequirement.AQUATIC;
        return this;
    }

    Dinosaur mammal() {
        this.mammal = true;
        // Live birth comes with mammal. A birth() call after this in the chain would override it.
        this.birthType = BirthType.LIVE_BIRTH;
        return this;
    }

    Dinosaur age(int maximumAge) {
        this.maximumAge = maximumAge;
        return this;
    }

    Dinosaur birth(BirthType birthType) {
        this.birthType = birthType;
        return this;
    }

    Dinosaur containment(ContainmentRequirement requirement, float maxBreakableBlockHardness) {
        this.containmentRequirement = requirement;
        // Sets the tier and the hardness limit together. Passing 0 keeps the configured
        // containment hardness.
        this.maxBreakableBlockHardness = maxBreakableBlockHardness;
        return this;
    }

    Dinosaur behaviour(Intelligence intelligence, int jumpHeight, double attackSpeed) {
        this.intelligence = intelligence;
        this.jumpHeight = jumpHeight;
        this.attackSpeed = attackSpeed;
        return this;
    }

    Dinosaur pack(int minimumSocialGroup) {
        // Unlike social(), this also turns on the pack hierarchy. For example, pack(3) gives a
        // hierarchy with a group of at least 3, while social(3) gives only the group size.
        this.packHierarchy = true;
        this.minimumSocialGroup = minimumSocialGroup;
        return this;
    }

    Dinosaur social(int minimumSocialGroup) {
        this.minimumSocialGroup = minimumSocialGroup;
        return this;
    }

    Dinosaur diet(Diet diet) {
        this.diet = diet;
        return this;
    }

    Dinosaur eggColors(int primaryMale, int secondaryMale, int primaryFemale, int secondaryFemale) {
        this.eggPrimaryColorMale = primaryMale;
        this.eggSecondaryColorMale = secondaryMale;
        this.eggPrimaryColorFemale = primaryFemale;
        this.eggSecondaryColorFemale = secondaryFemale;
        return this;
    }

    Dinosaur skeleton(Bone[][] recipe) {
        // Stores the array reference as given, so a grid shared by several species is changed for
        // all of them if any row is altered.
        this.recipe = recipe;
        return this;
    }

    /**
     * The entity code names its species class here, so the species can find its entity type.
     */
    public void setDinosaurClass(Class<?> dinosaurClass) {
        // Stays null for a species until an entity type is registered for it, and code reading
        // getDinosaurClass must allow for that.
        this.dinosaurClass = dinosaurClass;
    }

    public String getName() {
        return name;
    }

    public boolean isMarineCreature() {
        return marineCreature;
    }

    public boolean isMammal() {
        return mammal;
    }

    public float getAdultSizeX() {
        return adultSizeX;
    }

    public float getAdultSizeY() {
        return adultSizeY;
    }

    /**
     * Age in ticks at which the dinosaur is fully grown.
     */
    public int getMaximumAge() {
        return maximumAge;
    }

    public Class<?> getDinosaurClass() {
        return dinosaurClass;
    }

    /**
     * The skeleton-assembly grid, rows of bone shapes (null where no bone goes); null when the
     * species has no skeleton.
     */
    public Bone[][] getRecipe() {
        return recipe;
    }

    public BirthType getBirthType() {
        return birthType;
    }

    public ContainmentRequirement getContainmentRequirement() {
        return containmentRequirement;
    }

    public int getJumpHeight() {
        return jumpHeight;
    }

    public Intelligence getIntelligence() {
        return intelligence;
    }

    public boolean usesPackHierarchy() {
        return packHierarchy;
    }

    public int getMinimumSocialGroup() {
        return minimumSocialGroup;
    }

    /**
     * 0 means no species limit: the configured containment hardness applies.
     */
    public float getMaxBreakableBlockHardness() {
        return maxBreakableBlockHardness;
    }

    public double getAttackSpeed() {
        return attackSpeed;
    }

    public Diet getDiet() {
        return diet;
    }

    public int getEggPrimaryColorMale() {
        return eggPrimaryColorMale;
    }

    public int getEggSecondaryColorMale() {
        return eggSecondaryColorMale;
    }

    public int getEggPrimaryColorFemale() {
        return eggPrimaryColorFemale;
    }

    public int getEggSecondaryColorFemale() {
        return eggSecondaryColorFemale;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum BirthType {
        LIVE_BIRTH, EGG_LAYING
    }

    /**
     * The fence tier that holds the species; AQUATIC needs none.
     */
    public enum ContainmentRequirement {
        LOW, MEDIUM, HIGH, AQUATIC
    }

    /**
     * What a species can work out when it wants to leave its enclosure.
     */
    public enum Intelligence {
        /**
         * Each tier raises every value. For example, LOW opens no doors and scans 6 blocks, while
         * HIGH opens doors, plans escapes, tests barriers, scans 16 blocks and has a 0.05 escape
         * opportunity chance.
         */
        LOW(false, false, 0.0F, false, 6),
        MEDIUM(false, true, 0.02F, true, 10),
        HIGH(true, true, 0.05F, true, 16);

        private final boolean opensDoors;
        private final boolean plansEscapes;
        private final float escapeOpportunityChance;
        private final boolean testsBarriers;
        private final int escapeScanRadius;

        Intelligence(boolean opensDoors, boolean plansEscapes, float escapeOpportunityChance, boolean testsBarriers, int escapeScanRadius) {
            this.opensDoors = opensDoors;
            this.plansEscapes = plansEscapes;
            this.escapeOpportunityChance = escapeOpportunityChance;
            this.testsBarriers = testsBarriers;
            this.escapeScanRadius = escapeScanRadius;
        }

        public boolean canOpenDoors() {
            return opensDoors;
        }

        public boolean canPlanEscapes() {
            return plansEscapes;
        }

        public float getEscapeOpportunityChance() {
            return escapeOpportunityChance;
        }

        public boolean canTestBarriers() {
            return testsBarriers;
        }

        public int getEscapeScanRadius() {
            return escapeScanRadius;
        }
    }

    /**
     * Which carcass foods a species eats.
     */
    public enum Diet {
        /**
         * With no food types, canEat returns false for every carcass.
         */
        HERBIVORE(),
        CARNIVORE(FoodType.MEAT, FoodType.FISH),
        PISCIVORE(FoodType.FISH);

        private final List<FoodType> foods;

        Diet(FoodType... foods) {
            // List.of copies the varargs into an immutable list, so a diet's foods cannot change
            // after the enum is loaded.
            this.foods = List.of(foods);
        }

        public boolean canEat(Entity eater, FoodType type) {
            // The result depends only on the type. For example, PISCIVORE gives true for FISH and
            // false for MEAT, and CARNIVORE gives true for both.
            return foods.contains(type);
        }
    }
}
