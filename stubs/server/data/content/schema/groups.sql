-- SocialGroupsDB (webservice/groupsdb/*Table).
CREATE TABLE SocialGroups (SocialGroupID INTEGER, Name TEXT, ThumbnailImage TEXT, MediumImage TEXT,
  Description TEXT, IAmMember INTEGER, CreatedOn TEXT);
CREATE TABLE SocialGroupNews (SocialGroupID INTEGER, PageID INTEGER, Name TEXT, Description TEXT, Content TEXT,
  CreatedOn TEXT, Public INTEGER);
CREATE TABLE SocialGroupEvents (SocialGroupID INTEGER, EventID INTEGER, Name TEXT, Description TEXT,
  StartDate TEXT, EndDate TEXT, CreatedOn TEXT);
CREATE TABLE SocialGroupPhotoAlbums (SocialGroupID INTEGER, AlbumID INTEGER, Name TEXT, PhotoCount INTEGER,
  ViewCount INTEGER);
CREATE TABLE SocialGroupPhotos (SocialGroupID INTEGER, AlbumID INTEGER, PhotoID INTEGER, LargeImage TEXT,
  MediumImage TEXT, ThumbnailImage TEXT, UploadedOn TEXT, ViewCount INTEGER, Caption TEXT, "Order" INTEGER);
CREATE TABLE SocialGroupDocumentFolders (SocialGroupID INTEGER, FolderID INTEGER, Name TEXT, DocumentCount INTEGER);
CREATE TABLE SocialGroupDocuments (SocialGroupID INTEGER, FolderID INTEGER, DocumentID INTEGER, Name TEXT,
  Size INTEGER, Featured INTEGER, UploadedOn TEXT, File TEXT);
