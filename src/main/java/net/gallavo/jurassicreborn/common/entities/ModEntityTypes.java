/*
 * Declares the mod's entity types in a DeferredRegister, with one type per dinosaur species that
 * has an entity class and one per vehicle. Each dinosaur field calls dinosaur(), which registers a
 * lazy type builder and at once records the link between species, entity class and holder.
 * registerAttributes later walks Dinosaur.DINOS and follows those links to give each registered
 * type its attributes. For that to work, this class's static fields must have run and
 * DinosaurHandler.doDinosInit must have filled DINOS; otherwise the loop finds nothing.
 */
package net.gallavo.jurassicreborn.common.entities;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.gallavo.jurassicreborn.JurassicReborn;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.AnkylosaurusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.CrassigyrinusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.DiplocaulusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.HadrosaurusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.HyaenodonEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.MawsoniaEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.MoganopterusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.MosasaurusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.OuranosaurusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.PostosuchusEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.PteranodonEntity;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntities.TylosaurusEntity;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.Dinosaur;
import net.gallavo.jurassicreborn.common.entities.Dinosaurs.DinosaurHandler;
import net.gallavo.jurassicreborn.common.entities.vehicle.JeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.BlackJeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.BlueJeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.LimeJeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.PinkJeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.PurpleJeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.SornaJeepWranglerEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.FordExplorerSnowEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.RiverCruiserEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.HelicopterBaseEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.ArrivalHelicopterEntity;
import net.gallavo.jurassicreborn.common.entities.vehicle.VehicleEntity;

public class ModEntityTypes {
    /**
     * Declared before every holder field, because static fields initialize in textual order and
     * dinosaur() and vehicle() register into this object.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, JurassicReborn.MODID);

    // Dinosaurs
    public static final DeferredHolder<EntityType<?>, EntityType<AnkylosaurusEntity>> ANKYLOSAURUS = dinosaur(DinosaurHandler.ANKYLOSAURUS, AnkylosaurusEntity.class, AnkylosaurusEntity::new);
    /**
     * Each line passes the species, the entity class and the constructor. The class becomes the
     * key that registerAttributes later uses to find this holder.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CrassigyrinusEntity>> CRASSIGYRINUS = dinosaur(DinosaurHandler.CRASSIGYRINUS, CrassigyrinusEntity.class, CrassigyrinusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<DiplocaulusEntity>> DIPLOCAULUS = dinosaur(DinosaurHandler.DIPLOCAULUS, DiplocaulusEntity.class, DiplocaulusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<HadrosaurusEntity>> HADROSAURUS = dinosaur(DinosaurHandler.HADROSAURUS, HadrosaurusEntity.class, HadrosaurusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<HyaenodonEntity>> HYAENODON = dinosaur(DinosaurHandler.HYAENODON, HyaenodonEntity.class, HyaenodonEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<MawsoniaEntity>> MAWSONIA = dinosaur(DinosaurHandler.MAWSONIA, MawsoniaEntity.class, MawsoniaEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<MoganopterusEntity>> MOGANOPTERUS = dinosaur(DinosaurHandler.MOGANOPTERUS, MoganopterusEntity.class, MoganopterusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<MosasaurusEntity>> MOSASAURUS = dinosaur(DinosaurHandler.MOSASAURUS, MosasaurusEntity.class, MosasaurusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<OuranosaurusEntity>> OURANOSAURUS = dinosaur(DinosaurHandler.OURANOSAURUS, OuranosaurusEntity.class, OuranosaurusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<PostosuchusEntity>> POSTOSUCHUS = dinosaur(DinosaurHandler.POSTOSUCHUS, PostosuchusEntity.class, PostosuchusEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<PteranodonEntity>> PTERANODON = dinosaur(DinosaurHandler.PTERANODON, PteranodonEntity.class, PteranodonEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<TylosaurusEntity>> TYLOSAURUS = dinosaur(DinosaurHandler.TYLOSAURUS, TylosaurusEntity.class, TylosaurusEntity::new);

    /**
     * Registers the species' type at its adult size, and links species, entity class and type so
     * the code holding only a species can find its type.
     */
    private static <T extends DinosaurEntity> DeferredHolder<EntityType<?>, EntityType<T>> dinosaur(Dinosaur dinosaur, Class<T> entityClass, EntityType.EntityFactory<T> factory) {
        // The registry name is the species name in lower case, so "Hadrosaurus" becomes
        // "hadrosaurus", and it is also passed to build.
        String name = dinosaur.getName().toLowerCase(Locale.ROOT);
        // Marine species spawn-count as water creatures. For example, MAWSONIA and MOSASAURUS get
        // WATER_CREATURE, while HADROSAURUS gets CREATURE.
        MobCategory category = dinosaur.isMarineCreature() ? MobCategory.WATER_CREATURE : MobCategory.CREATURE;
        // The builder runs only when the register resolves the entry, and it sizes the hitbox from
        // the species' adult size at that point. For example, TYLOSAURUS gets 3.5 by 1.8 blocks.
        DeferredHolder<EntityType<?>, EntityType<T>> holder = ENTITY_TYPES.register(name,
                () -> EntityType.Builder.of(factory, category).sized(dinosaur.getAdultSizeX(), dinosaur.getAdultSizeY()).build(name));
        // This link is made at once during class initialization, before the type itself exists, so
        // the species can already name its entity class.
        dinosaur.setDinosaurClass(entityClass);
        // Keyed by entity class, so registering a second type for the same class would replace the
        // first entry.
        DinosaurEntity.CLASS_TYPE_LIST.put(entityClass, holder);
        return holder;
    }

    /** Mod bus: each species' type gets the attributes made from its species. */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Walks the species in id order. Species with no entity type here, such as EMPTY or
        // ALLOSAURUS, reach the null check below and are skipped.
        for (Dinosaur dinosaur : Dinosaur.DINOS) {
            // getDinosaurClass is the class that dinosaur() stored, so this looks up exactly the
            // holder registered for that species.
            DeferredHolder<EntityType<?>, ? extends EntityType<? extends DinosaurEntity>> holder = DinosaurEntity.CLASS_TYPE_LIST.get(dinosaur.getDinosaurClass());
            if (holder != null) {
                // holder.get() returns the built type, and the attributes come from the species'
                // own traits through createAttributes.
                event.put(holder.get(), DinosaurEntity.createAttributes(dinosaur).build());
            }
        }
    }

    // Vehicles
    public static final DeferredHolder<EntityType<?>, EntityType<JeepWranglerEntity>> JEEP_WRANGLER = vehicle("jeep_wrangler", JeepWranglerEntity::new, 3.0F, 2.5F);
    /**
     * Each Jeep colour has its own entity class and registry name but the same 3 by 2.5 block
     * hitbox.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BlackJeepWranglerEntity>> BLACK_JEEP_WRANGLER = vehicle("black_jeep_wrangler", BlackJeepWranglerEntity::new, 3.0F, 2.5F);
    public static final DeferredHolder<EntityType<?>, EntityType<BlueJeepWranglerEntity>> BLUE_JEEP_WRANGLER = vehicle("blue_jeep_wrangler", BlueJeepWranglerEntity::new, 3.0F, 2.5F);
    public static final DeferredHolder<EntityType<?>, EntityType<LimeJeepWranglerEntity>> LIME_JEEP_WRANGLER = vehicle("lime_jeep_wrangler", LimeJeepWranglerEntity::new, 3.0F, 2.5F);
    public static final DeferredHolder<EntityType<?>, EntityType<PinkJeepWranglerEntity>> PINK_JEEP_WRANGLER = vehicle("pink_jeep_wrangler", PinkJeepWranglerEntity::new, 3.0F, 2.5F);
    public static final DeferredHolder<EntityType<?>, EntityType<PurpleJeepWranglerEntity>> PURPLE_JEEP_WRANGLER = vehicle("purple_jeep_wrangler", PurpleJeepWranglerEntity::new, 3.0F, 2.5F);
    public static final DeferredHolder<EntityType<?>, EntityType<SornaJeepWranglerEntity>> SORNA_JEEP_WRANGLER = vehicle("sorna_jeep_wrangler", SornaJeepWranglerEntity::new, 3.0F, 2.5F);
    public static final DeferredHolder<EntityType<?>, EntityType<FordExplorerSnowEntity>> FORD_EXPLORER_SNOW = vehicle("ford_explorer_snow", FordExplorerSnowEntity::new, 3.0F, 2.5F);
    /**
     * The boat is longer and lower than the cars, at 5 by 2 blocks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RiverCruiserEntity>> RIVER_CRUISER = vehicle("river_cruiser", RiverCruiserEntity::new, 5.0F, 2.0F);
    /**
     * Both helicopter types share a 4 by 3 block hitbox.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HelicopterBaseEntity>> HELICOPTER = vehicle("helicopter", HelicopterBaseEntity::new, 4.0F, 3.0F);
    public static final DeferredHolder<EntityType<?>, EntityType<ArrivalHelicopterEntity>> ARRIVAL_HELICOPTER = vehicle("arrival_helicopter", ArrivalHelicopterEntity::new, 4.0F, 3.0F);

    private static <T extends VehicleEntity> DeferredHolder<EntityType<?>, EntityType<T>> vehicle(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        // Vehicles use MobCategory.MISC and, unlike dinosaurs, record no class link, so
        // registerAttributes never reaches them.
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.of(factory, MobCategory.MISC).sized(width, height).build(name));
    }
}
