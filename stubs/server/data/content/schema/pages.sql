-- Dynamic pages: ApplicationDetails, PropertyDetails_<uuid>, DynamicList_<uuid> and the pages of
-- AuthenticationDetails. Columns from webservice/maindb/*Table.java and webservice/property.
-- Colours are "r,g,b[,a]" with parts from 0 to 1. A content row's UUID is also its ContentUUID and
-- the UUID of its row in the element table of its ContentType.
CREATE TABLE metadata (Version TEXT, DataType TEXT, GPSLocationDistance REAL DEFAULT 0, UpdateType INTEGER DEFAULT 0,
  DiningUUID TEXT, FlowersUUID TEXT, MoviesUUID TEXT, FoodDeliveryUUID TEXT);
CREATE TABLE DynPages (UUID TEXT PRIMARY KEY, Page_Title TEXT, Background_Image TEXT, Background_Color TEXT,
  Background_Image_Layout INTEGER DEFAULT 0, ReturnableForSearch INTEGER DEFAULT 0, IsModal INTEGER DEFAULT 0,
  IsLobby INTEGER DEFAULT 0, ErrorMessage TEXT, SuccessMessage TEXT, Language TEXT, ContentSpacing INTEGER DEFAULT 0,
  Button_Layout TEXT, PageInsets TEXT, Page_Layout TEXT, ColumnMode INTEGER DEFAULT 0, ColumnWidths TEXT,
  HasHelp INTEGER DEFAULT 0, HasHome INTEGER DEFAULT 0, HasNavbar INTEGER DEFAULT 0, HasSettings INTEGER DEFAULT 0,
  HasToolbar INTEGER DEFAULT 0);
CREATE TABLE DynContent (UUID TEXT, PageUUID TEXT, ContentType TEXT, ContentUUID TEXT, DisplayOrder INTEGER,
  ImageScale INTEGER DEFAULT 100, TextColor TEXT, BackgroundColor TEXT, Alignment INTEGER DEFAULT 0, Font TEXT,
  RowID TEXT, ColumnID TEXT, ParentUUID TEXT);
-- A table element (ContentType 'Table') is drawn row by row: DynTableRows (heights in points, margins
-- "{top,left,bottom,right}"), DynTableColumns (a width of 1 is the page's width, below 1 a share of it) and
-- one DynTableItems cell a row and column: Button, Carousel, Image, Paragraph or Facebook (the posts).
CREATE TABLE DynTableRows (TableUUID TEXT, RowID TEXT, RowHeight TEXT, Margin TEXT, Background_Image_URL TEXT,
  Background_Color TEXT);
CREATE TABLE DynTableColumns (TableUUID TEXT, ColumnID TEXT, ColumnWidth TEXT, Margin TEXT, Background_Image_URL TEXT,
  Background_Color TEXT);
CREATE TABLE DynTableItems (UUID TEXT, TableUUID TEXT, PageUUID TEXT, RowID TEXT, ColumnID TEXT, ContentType TEXT,
  ContentUUID TEXT, DisplayOrder INTEGER, ImageScale INTEGER DEFAULT 100, TextColor TEXT, BackgroundColor TEXT,
  Alignment INTEGER DEFAULT 0, Font TEXT);
CREATE TABLE DynParagraph (UUID TEXT, DisplayText TEXT, TextAlignment INTEGER DEFAULT 0, Padding TEXT);
CREATE TABLE DynImage (UUID TEXT, ImageURL TEXT, DisplayText TEXT, Width INTEGER, Height INTEGER, Bytesize INTEGER,
  Layout INTEGER DEFAULT 0);
CREATE TABLE DynButton (UUID TEXT, Type INTEGER, AuxID1 TEXT, AuxID2 TEXT, LinkUUID TEXT, ImageURL TEXT, Width INTEGER, Height INTEGER,
  Bytesize INTEGER, DisplayText TEXT, TextAlignment INTEGER DEFAULT 0, SelectedImageURL TEXT);
CREATE TABLE PropertyList (PropertyID INTEGER, PropertyUUID TEXT, Name TEXT, Address TEXT, City TEXT, State TEXT,
  Zip TEXT, Latitude REAL, Longitude REAL, PhoneMain TEXT, PhotoURL TEXT, HasGraphics INTEGER DEFAULT 0,
  HasMap INTEGER DEFAULT 0, HasDetails INTEGER DEFAULT 0);
CREATE TABLE PreCaching (ItemUUID TEXT, TableName TEXT, ColumnName TEXT, PreCache INTEGER);
CREATE TABLE DynMenus (MenuUUID TEXT, Title TEXT, IsDefaultMenu INTEGER, Position TEXT, ItemHeight INTEGER,
  Width INTEGER, Duration INTEGER, AnimationFlags INTEGER, IconURL TEXT, ImageURL TEXT);
CREATE TABLE DynMenusItems (UUID TEXT, MenuUUID TEXT, ContentType TEXT, ContentUUID TEXT, DisplayOrder INTEGER);
CREATE TABLE DynPageMenus (MenuUUID TEXT, PageUUID TEXT, Position TEXT);
CREATE TABLE DynFrames (UUID TEXT, PageUUID TEXT, TransitionTime INTEGER, Size INTEGER, Transition TEXT,
  FrameName TEXT, FramesetUUID TEXT);
CREATE TABLE DynFrameset (UUID TEXT, Orientation TEXT);
CREATE TABLE DynButtonFrameTargets (ButtonUUID TEXT, FrameUUID TEXT, PageUUID TEXT);
