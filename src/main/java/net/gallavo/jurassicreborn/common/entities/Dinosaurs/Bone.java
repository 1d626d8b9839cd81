package net.gallavo.jurassicreborn.common.entities.Dinosaurs;

/**
 * A bone shape. toString is the middle of its lang key "item." + bone + "name", e.g.
 * "item.jurassicreborn.skull.name".
 */
public class Bone {
    /**
     * The one shape every species' bones and skeleton grids use.
     */
    public static final Bone BONE = new Bone("bone");

    private final String name;

    public Bone(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "jurassicreborn." + name + ".";
    }

    /**
     * The bones of one species; the owner gives the name the bone items show.
     */
    public static class BoneGroup {
        private final Dinosaur owner;

        public BoneGroup(Dinosaur owner) {
            this.owner = owner;
        }

        public Dinosaur getOwner() {
            return owner;
        }
    }
}
