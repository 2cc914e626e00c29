/*
 * Holds one floor's transformation parameters (scale, rotation in radians, a geographic offset and
 * an origin) that link a floor number to a level id, and parses them from a JSON object. parse
 * reads fields until the object's closing brace and then requires all six, so a partial object
 * never yields an instance.
 */
package unnamed;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.JsonParseException;
import com.dorvofen.location.JsonReader;
import com.dorvofen.location.JsonToken;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.SLCoordinate2D;
import java.io.IOException;

public final class MicelloTransformation {
  public double scale;
  public double rotationRad;
  public GeoCoordinate2D offset;
  public SLCoordinate2D origin;
  /**
   * Package-private; MapTransformations uses it as the key of its transformation map.
   */
  int slFloorNr;
  public int micelloLevelId;
  
  private MicelloTransformation(int slFloorNr, int micelloLevelId, double scale, 
      double rotationRad, GeoCoordinate2D offset, SLCoordinate2D origin) {
    this.slFloorNr = slFloorNr;
    this.micelloLevelId = micelloLevelId;
    this.scale = scale;
    this.rotationRad = rotationRad;
    this.offset = offset;
    this.origin = origin;
  }
  
  public static MicelloTransformation parse(JsonReader reader)
  throws JsonParseException, IOException
  {
    // Boxed types stay null until their field is read, which is how absent fields are detected
    // after the loop.
    Double scale = null;
    Double rotationRad = null;
    GeoCoordinate2D offset = null;
    SLCoordinate2D origin = null;
    Integer slFloorNr = null;
    Integer micelloLevelId = null;
    // The reader is expected on the object's opening brace; each pass reads a field name and
    // advances to its value, and a 10001st field aborts with JsonParseException.
    for(int i = 0; JsonToken.END_OBJECT != reader.nextToken(); i++)
    {
      if(i >= 10000)
        throw new JsonParseException("Hit the iteration threshold, parsing failed.");
      final String propertyName = reader.currentFieldName();
      reader.nextToken();
      if (propertyName.equals("slFloorNr"))
      {
        slFloorNr = reader.readInteger();
      } else if (propertyName.equals("micelloLevelId")) {
        micelloLevelId = reader.readInteger();
      } else if (propertyName.equals("scale")) {
        scale = reader.readDouble();
      } else if (propertyName.equals("rotationRad")) {
        rotationRad = reader.readDouble();
      } else if (propertyName.equals("offset")) {
        offset = GeoCoordinate2D.fromJson(reader);
      } else if (propertyName.equals("origin")) {
        // The origin is read as a geographic coordinate and converted to SLCoordinate2D, while
        // offset is kept as GeoCoordinate2D.
        origin = new SLCoordinate2D(GeoCoordinate2D.fromJson(reader));
      } else { if(propertyName != null)
          System.out.println("Unrecognized field '"+propertyName+"'!");
        // An unrecognized value is skipped whole, so the loop resumes at the next field name.
        if(reader.currentToken() != null)
          reader.skipValue(); }
    }
    // Checked in this order, so the exception names the first absent field.
    if (slFloorNr == null)
      throw new MissingFieldException("slFloorNr field is missing");
    if (micelloLevelId == null)
      throw new MissingFieldException("micelloLevelId field is missing");
    if (scale == null)
      throw new MissingFieldException("scale field is missing");
    if (rotationRad == null)
      throw new MissingFieldException("rotationRad field is missing");
    if (offset == null)
      throw new MissingFieldException("offset field is missing");
    if (origin == null)
      throw new MissingFieldException("origin field is missing");
    return new MicelloTransformation(slFloorNr.intValue(), 
        micelloLevelId.intValue(), scale.doubleValue(), 
        rotationRad.doubleValue(), offset, origin);
  }
  
  public String toString() {
    return new StringBuilder()
    .append("MicelloTransformation{")
    .append("scale=").append(scale)
    .append(", rotationRad=").append(rotationRad)
    .append(", offset=").append(offset)
    .append(", origin=").append(origin)
    .append(", slFloorNr=").append(slFloorNr)
    .append(", micelloLevelId=").append(micelloLevelId)
    .append("}")
    .toString();
  }
}
