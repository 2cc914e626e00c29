/*
 * Parses a JSON object of per-floor map transformations into a map keyed by floor number, building
 * each entry of the transMap array through MicelloTransformation.parse. The mapId and communityId
 * fields must be present but are only checked, not kept. Unknown fields are logged and skipped.
 */
package unnamed;

import com.dorvofen.location.JsonParseException;
import com.dorvofen.location.JsonReader;
import com.dorvofen.location.JsonToken;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MapTransformations {
  public final Map transformations;
  
  private MapTransformations(Map transformations) {
    this.transformations = transformations; 
  }
  
  public static MapTransformations parse(JsonReader reader)
    throws JsonParseException, IOException {
    restart:
    while (true) {
    // Reset on every restart, so anything read before the wrapper field is discarded.
    Map transformations = new HashMap();
    String mapId = null;
    Integer communityId = null;
    // Each pass reads a field name and then advances to its value; the loop ends at the object's
    // closing brace, and a 1001st field aborts with JsonParseException.
    for(int i = 0; JsonToken.END_OBJECT != reader.nextToken(); i++) {
      if(i >= 1000)
        throw new JsonParseException("Hit the iteration threshold, parsing failed.");
      final String propertyName = reader.currentFieldName();
      reader.nextToken();
      if (propertyName.equals("mapId")) {
        mapId = reader.readString();
      } else if (propertyName.equals("communityId")) {
        communityId = reader.readInteger();
      } else if (propertyName.equals("transMap")) {
        // Each nextToken moves onto the next element's opening brace, which
        // MicelloTransformation.parse consumes up to its closing brace; a later entry with the
        // same slFloorNr replaces an earlier one.
        for(int j = 0; JsonToken.END_ARRAY != reader.nextToken(); j++) {
          if(j >= 1000) 
            throw new JsonParseException("Hit the iteration threshold, parsing failed.");
          MicelloTransformation t = MicelloTransformation.parse(reader);
          transformations.put(t.slFloorNr, t); 
        }
      } else if (propertyName.equals("MicelloTransformationList")) {
        // wrapper object: start over with the fields inside it
        continue restart;
      } else { if (propertyName != null)
          System.out.println("Unrecognized field '" + propertyName + "'!");
        if (reader.currentToken() != null)
          reader.skipValue(); }
    }
    if (mapId == null)
      throw new MissingFieldException("mapId field is missing");
    if (communityId == null)
      throw new MissingFieldException("communityId field is missing");
    return new MapTransformations(transformations); }
  }
}
