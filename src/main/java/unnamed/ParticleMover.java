/*
 * Base for moving particles along the links of a network map. diffuse applies random motion scaled
 * by elapsed time, and applyStep applies one detected step using the step heading or a random
 * direction. Both change a particle's distance along its link, then hand it to the subclass's
 * moveParticle, which carries it past link ends.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ParticleMover {
    private static PositioningConfig defaults = PositioningConfig.getInstance();
    protected final NetworkMap map;

    public ParticleMover(final NetworkMap aMap) {
        this.map = aMap;
    }

    protected abstract NetworkPosition moveParticle(NetworkPosition initialPos, double heading, int turnSign);
    
    /**
     * Returns +1 when the direction lies within 90 degrees of the link's heading, and -1
     * otherwise. Example: with a link heading of 0, an angle of π/3 gives cos 0.5 and returns +1,
     * while 2π/3 gives cos -0.5 and returns -1.
     */
    private int headingSign(NetworkPosition p, double heading) {
        double angle = heading;
        RoadLink link = this.map.getLink(Integer.valueOf(p.linkId));
        if (Math.cos(angle - link.heading) >= 0.0) {
          return 1;
        }

        return -1;
    }
    
    /**
     * The step spread scales with the square root of dx, as in a random walk. A zero or negative
     * dx leaves every particle in place.
     */
    public final void diffuse(ParticleFilter filter, double dx) {
        if (dx <= 0.0) {
          return;
        }
        for (int i=0; i < filter.particles.size();i++) {
            NetworkPosition p = filter.getParticle(i);
            double sigma = this.defaults.stepLengthStdDev * Math.sqrt(dx);
            double mu = this.defaults.stepLength;
            double stepSize = mu + RandomUtils.gaussian(sigma);
            double theta = 2.0 * Math.PI * RandomUtils.nextDouble();
            int sign = headingSign(p, theta);
            p.distance += stepSize * sign;
            RoadLink l = this.map.getLink(p.linkId);
            // Particles on an escalator are also pushed 0.75 × dx forward along the link.
            double correction = (l.type == LinkType.ESCALATOR) ? 0.75 * dx : 0.0;
            p.distance += correction;
            NetworkPosition newPos = moveParticle(p, theta, sign);
            filter.setParticle(i, newPos);
        }
    }

    /**
     * Chooses a link at a node by roulette selection. Each link is weighted by exp(-delta²) + 0.2,
     * clamped to [0, 1], where delta is the wrapped difference between the heading and the link's
     * direction leaving the node. Example: delta 0 gives 1.2, clamped to 1.0, while delta π gives
     * about 0.2.
     */
    protected final RoadLink pickSegment(int nodeId, double heading) {
        ArrayList nodeList = this.map.getLinksOfNode(nodeId);
        int length = nodeList.size();
        double[] weights = new double[nodeList.size()];
        double wsum = 0.0;
        
        for (int i=0; i < length; i++) {
          RoadLink link = (RoadLink)nodeList.get(i);
          double linkHeading = 1e10;
          if (nodeId == link.startNodeId) {
            linkHeading = link.heading;
          } else if (nodeId == link.endNodeId) {
            // Leaving through a link's end node means travelling against its stored heading, hence
            // the added π.
            linkHeading = link.heading + Math.PI;
          }
          double delta = MathUtils.wrapToRange(heading - linkHeading, 2.0 * Math.PI);
          double gaussian = Math.exp(-1.0 * Math.pow(delta,2));
          double val = gaussian * 1.0 + 0.2;
          val = Math.max(0.0, Math.min(1.0, val));
          weights[i] = val;
          wsum += val;
        }
        if (wsum <= 1e-12) {
          for (int i=0; i<length;i++) {
            weights[i] = 1.0 / length;
          }
        } else {
          for (int i=0; i<length; i++) {
            weights[i] /= wsum;
          }
        }
        
        int winnerIndex;
        double rand = RandomUtils.nextDouble();
        double accum = 0.0;
        for (winnerIndex=0; winnerIndex< length;winnerIndex++) {
          accum += weights[winnerIndex];
          if (rand <= accum) {
            break;
          }
        }
        
        return (RoadLink) nodeList.get(winnerIndex);
    }

    /**
     * When heading is used with a time-update method, each particle moves along the step heading
     * plus Gaussian noise. Otherwise it moves in a random direction with a doubled step size.
     */
    protected final void applyStep(ParticleFilter filter, final Motion motion) {
        int count = filter.particles.size();
        int effectiveSampleSize = Math.min(filter.particles.size(), count);
        
        for (int i=0; i< effectiveSampleSize; i++) {
          NetworkPosition p = filter.getParticle(i);
          double mu = motion.stepLength;
          double stepSize = mu + RandomUtils.gaussian(defaults.stepLengthStdDev);
          double theta;
          if (defaults.useHeading) {
            HeadingMethod method = defaults.headingMethod;
            boolean isTimeUpdate = false;
            isTimeUpdate = method.equals(HeadingMethod.TIME_AND_MEASUREMENT_UPDATE) ||
                method.equals(HeadingMethod.TIME_UPDATE_ONLY);
            if (isTimeUpdate) {
              theta = this.map.networkOrientation - motion.heading;
              theta = theta + RandomUtils.gaussian(defaults.headingStdDev);
            }
            else {
              theta = 2.0 * Math.PI * RandomUtils.nextDouble();
              stepSize *= 2.0;
            }
          }
          else {
            theta = 2.0 * Math.PI * RandomUtils.nextDouble();
            stepSize *= 2.0;
          }
          int turnSign = headingSign(p, theta);
          p.distance += stepSize * turnSign;
          NetworkPosition newPos = moveParticle(p, theta, turnSign);
          // The result is stored as a new NetworkPosition built from newPos, not as newPos itself.
          filter.setParticle(i, new NetworkPosition(newPos));
        }
    }
}
