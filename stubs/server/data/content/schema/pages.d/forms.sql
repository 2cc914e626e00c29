-- Form elements of pages (webservice/maindb/Dynamic*Table.java). Flags are 0 or 1; ErrorColor is "r,g,b[,a]"
-- from 0 to 1; Size is "width,height"; DynDateTime's Type is 1 date ("yyyy/MM/dd"), 2 time ("h:mm:ss a")
-- or 3 both, and its dates are written in that form.
CREATE TABLE DynTextField (UUID TEXT, type INTEGER DEFAULT 1, MaxLength INTEGER DEFAULT 0, MinLength INTEGER DEFAULT 0,
  Prompt TEXT, Width INTEGER DEFAULT 0, Alignment INTEGER DEFAULT 0, Prefill INTEGER DEFAULT 0, PrefillTag TEXT,
  Mandatory INTEGER DEFAULT 0, ErrorColor TEXT);
CREATE TABLE DynTextArea (UUID TEXT, MaxLength INTEGER DEFAULT 0, MinLength INTEGER DEFAULT 0, Prompt TEXT, Size TEXT,
  Alignment INTEGER DEFAULT 0, Prefill INTEGER DEFAULT 0, PrefillTag TEXT, Mandatory INTEGER DEFAULT 0, ErrorColor TEXT);
CREATE TABLE DynCheckbox (UUID TEXT, DisplayText TEXT, DefaultState INTEGER DEFAULT 0, Mandatory INTEGER DEFAULT 0,
  ErrorColor TEXT, Alignment INTEGER DEFAULT 0);
CREATE TABLE DynChoice (UUID TEXT, Size TEXT, Mandatory INTEGER DEFAULT 0, DefaultOption TEXT, ErrorColor TEXT,
  Alignment INTEGER DEFAULT 0);
CREATE TABLE DynChoiceOptions (OptionUUID TEXT, ChoiceUUID TEXT, Text TEXT);
CREATE TABLE DynDateTime (UUID TEXT, Type INTEGER DEFAULT 1, MinuteInterval INTEGER DEFAULT 0, Alignment INTEGER DEFAULT 0,
  DisplayText TEXT, DefaultDate TEXT, MinimumDate TEXT, MaximumDate TEXT, Mandatory INTEGER DEFAULT 0, ErrorColor TEXT);
