/*
 * Periodically elects a leader among nearby social companions and shares the leader's escape
 * target. canUse counts down a staggered cooldown. A ranked follower whose leader is alive, a
 * companion and within 64 blocks only copies that leader's plan. Otherwise start gathers
 * companions, sorts them by leadershipScore, and assigns leader, ranks from 1 and plans to each.
 */
package net.gallavo.jurassicreborn.common.entities.ai;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.gallavo.jurassicreborn.common.entities.DinosaurEntity;

public class PackHierarchyAI extends Goal {
    private static final int LEADER_REFRESH_INTERVAL = 300;

    private final DinosaurEntity entity;
    private int cooldown;

    public PackHierarchyAI(DinosaurEntity entity) {
        this.entity = entity;
        // Initial delay is 20 to 119 ticks, so pack members do not all elect on the same tick.
        this.cooldown = 20 + entity.getRandom().nextInt(100);
    }

    @Override
    public boolean canUse() {
        if (!entity.getDinosaur().usesPackHierarchy()) {
            return false;
        }
        if (--cooldown > 0) {
            return false;
        }
        // 300 + nextInt(101) gives a refresh every 300 to 400 ticks.
        cooldown = LEADER_REFRESH_INTERVAL + entity.getRandom().nextInt(LEADER_REFRESH_INTERVAL / 3 + 1);

        // Followers with a valid nearby leader only adopt its escape plan
        UUID leaderId = entity.getPackLeader();
        if (entity.getPackRank() > 1 && leaderId != null && entity.level() instanceof ServerLevel serverLevel) {
            Entity leaderEntity = serverLevel.getEntity(leaderId);
            if (leaderEntity instanceof DinosaurEntity leader && leader.isAlive() && !leader.isCarcass()
                    && entity.isSocialCompanion(leader) && entity.distanceToSqr(leader) <= 64.0D * 64.0D) {
                PlanCopier.copyLeaderPlan(entity, leader);
                return false;
            }
        }

        return true;
    }

    @Override
    public void start() {
        AABB area = entity.getBoundingBox().inflate(28.0D, 10.0D, 28.0D);
        List<DinosaurEntity> pack = new ArrayList<>(entity.level().getEntitiesOfClass(DinosaurEntity.class, area,
                other -> other.isAlive() && !other.isCarcass() && entity.isSocialCompanion(other)));
        // Adds itself if the filter left it out, as long as it is alive and not a carcass.
        if (!pack.contains(entity) && entity.isAlive() && !entity.isCarcass()) {
            pack.add(entity);
        }
        if (pack.isEmpty()) {
            return;
        }

        // Highest score first, so the leader gets rank 1.
        pack.sort(Comparator.comparingDouble(PackHierarchyAI::leadershipScore).reversed());
        DinosaurEntity leader = pack.get(0);
        UUID leaderId = leader.getUUID();
        for (int i = 0; i < pack.size(); i++) {
            DinosaurEntity member = pack.get(i);
            member.setPackLeader(leaderId);
            member.setPackRank(i + 1);
            PlanCopier.copyLeaderPlan(member, leader);
        }
    }

    private static double leadershipScore(DinosaurEntity dino) {
        double age = dino.getAgePercentage() * 0.35D;
        // Health fraction scaled to 35, for example 20 of 40 gives 17.5. The persistence term is a
        // 0 to 10 value fixed by the UUID, which steadies rankings between elections.
        double health = dino.getMaxHealth() <= 0.0F ? 0.0D : dino.getHealth() / dino.getMaxHealth() * 35.0D;
        double persistence = (Math.abs(dino.getUUID().hashCode()) % 1000) / 1000.0D * 10.0D;
        return age + health + persistence;
    }

    private static final class PlanCopier {
        private static void copyLeaderPlan(DinosaurEntity follower, DinosaurEntity leader) {
            // The leader keeps its own plan.
            if (leader == follower) {
                return;
            }
            if (leader.getEscapePlanTarget() != null) {
                follower.setEscapePlan(leader.getEscapePlanTarget(), 200);
                follower.rememberEscapePoint(leader.getEscapePlanTarget());
            }
        }
    }
}
