-- The element tables of dynamic pages beside those of pages.sql, one a content type, with the columns
-- that TC2DBUtils reads (names from webservice/maindb/*Table.java). Sizes are "width,height".
CREATE TABLE DynPhoneNumber (UUID TEXT, DisplayText TEXT, PhoneNumber TEXT, ImageURL TEXT);
CREATE TABLE DynWebLink (UUID TEXT, DisplayText TEXT, URL TEXT, ImageURL TEXT);
CREATE TABLE DynWebView (UUID TEXT, URL TEXT, Width INTEGER, Height INTEGER);
CREATE TABLE DynSpace (UUID TEXT, Size TEXT);
CREATE TABLE DynTextField (UUID TEXT, type INTEGER DEFAULT 0, Width INTEGER, MaxLength INTEGER, MinLength INTEGER,
  Prompt TEXT, Prefill INTEGER DEFAULT 0, PrefillTag TEXT, Mandatory INTEGER DEFAULT 0, ErrorColor TEXT);
CREATE TABLE DynTextArea (UUID TEXT, Size TEXT, MaxLength INTEGER, MinLength INTEGER, Prompt TEXT,
  Prefill INTEGER DEFAULT 0, PrefillTag TEXT, Mandatory INTEGER DEFAULT 0, ErrorColor TEXT);
CREATE TABLE DynDateTime (UUID TEXT, Type INTEGER, DisplayText TEXT, MinuteInterval INTEGER, DefaultDate TEXT,
  MinimumDate TEXT, MaximumDate TEXT, Mandatory INTEGER DEFAULT 0, ErrorColor TEXT);
CREATE TABLE DynCheckbox (UUID TEXT, DisplayText TEXT, DefaultState INTEGER DEFAULT 0, Mandatory INTEGER DEFAULT 0,
  ErrorColor TEXT);
CREATE TABLE DynChoice (UUID TEXT, Size TEXT, Mandatory INTEGER DEFAULT 0, DefaultOption TEXT, ErrorColor TEXT);
CREATE TABLE DynChoiceOptions (ChoiceUUID TEXT, OptionUUID TEXT, Text TEXT);
CREATE TABLE DynCarousel (UUID TEXT, Width INTEGER, Height INTEGER, Insets TEXT, TimePeriod INTEGER,
  BackgroundImage TEXT, Scaling REAL);
CREATE TABLE DynCarouselPages (CarouselUUID TEXT, PageUUID TEXT, DisplayOrder INTEGER);
CREATE TABLE DynGallery (UUID TEXT, Width REAL, Height REAL, ImageCount INTEGER, ThumbStripWidth REAL,
  InitialMode INTEGER DEFAULT 0);
CREATE TABLE DynGalleryImages (UUID TEXT, ImageNumber INTEGER, ImageURL TEXT, Title TEXT, Caption TEXT);
CREATE TABLE DynImageStrip (UUID TEXT, Width REAL, Height REAL, Orientation INTEGER DEFAULT 0,
  SelectionGesture INTEGER DEFAULT 0, Transition INTEGER DEFAULT 0, FullScreen INTEGER DEFAULT 0);
CREATE TABLE DynImageStripImages (UUID TEXT, ImageStripUUID TEXT, ImageNumber INTEGER, ImageURL TEXT,
  ThumbnailImageURL TEXT);
CREATE TABLE DynGoogleMap (UUID TEXT, CenterLatitude REAL, CenterLongitude REAL, SpanWidth REAL, SpanHeight REAL,
  Width REAL, Height REAL);
CREATE TABLE DynGoogleMapPOIs (UUID TEXT, Latitude REAL, Longitude REAL, Title TEXT, Subtitle TEXT, Icon TEXT);
CREATE TABLE DynMovie (UUID TEXT, MovieURL TEXT, Width REAL, Height REAL, Bytesize INTEGER,
  ShowControls INTEGER DEFAULT 0, ShouldAutoPlay INTEGER DEFAULT 0, ShouldRepeat INTEGER DEFAULT 0);
CREATE TABLE DynPageList (UUID TEXT, Layout TEXT, StartIndex INTEGER DEFAULT 0, NumRows INTEGER, RowHeight INTEGER,
  Width REAL, Height REAL, TotalResults INTEGER, FormXML TEXT, DisplayLevels INTEGER DEFAULT 0);
CREATE TABLE DynPageListPages (PageListUUID TEXT, PageUUID TEXT, ThumbnailURL TEXT);
CREATE TABLE DynPageListContent (UUID TEXT, PageListUUID TEXT, PageUUID TEXT, ContentType TEXT, ContentUUID TEXT,
  DisplayOrder INTEGER, TextColor TEXT, BackgroundColor TEXT, Alignment INTEGER DEFAULT 0, Font TEXT,
  ImageScale INTEGER DEFAULT 100);
CREATE TABLE DynThirdPartyAPI (UUID TEXT, Type TEXT, Identifier TEXT, PageSize INTEGER);
CREATE TABLE DynRadioButtonGroups (ButtonUUID TEXT, GroupID TEXT);
